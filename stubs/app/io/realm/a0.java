/* Stand-in for Realm's configuration (see x.java) and its builder a_2. */
package io.realm;

public class a0 {
    public static class a_2 {
        /** deleteRealmIfMigrationNeeded; an in-memory store has nothing to migrate */
        public a_2 b() {
            return this;
        }

        /** build */
        public a0 a() {
            return new a0();
        }
    }
}
