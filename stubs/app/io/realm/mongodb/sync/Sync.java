/* Stand-in for Realm's Sync (see io/realm/Realm.java): Debug.skipOnlineChecking is the flag that forces "network available". */
package io.realm.mongodb.sync;

public class Sync {
    public static class Debug {
        public static boolean skipOnlineChecking;
    }
}
