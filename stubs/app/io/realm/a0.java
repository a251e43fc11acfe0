/* Stand-in for Realm's configuration (see x.java) and its builder a_2. */
package io.realm;

public class a0 {
    private final boolean deleteIfMigrationNeeded;

    private a0(boolean deleteIfMigrationNeeded) {
        this.deleteIfMigrationNeeded = deleteIfMigrationNeeded;
    }

    public static class a_2 {
        private boolean deleteIfMigrationNeeded;

        /** deleteRealmIfMigrationNeeded; an in-memory store has nothing to migrate */
        public a_2 b() {
            deleteIfMigrationNeeded = true;
            return this;
        }

        /** build */
        public a0 a() {
            return new a0(deleteIfMigrationNeeded);
        }
    }
}
