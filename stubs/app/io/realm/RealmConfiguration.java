/* Stand-in for Realm's configuration (see Realm.java) and its builder. */
package io.realm;

public class RealmConfiguration {
    public static class Builder {
        /** an in-memory store has nothing to migrate */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            // Each build is a new object, so passing it to Realm.setDefaultConfiguration starts an
            // empty store.
            return new RealmConfiguration();
        }
    }
}
