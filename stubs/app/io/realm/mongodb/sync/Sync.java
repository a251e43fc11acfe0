/* Stand-in for Realm's Sync (see io/realm/x.java): c_2.a is the flag that forces "network available". */
package io.realm.mongodb.sync;

public class Sync {
    public static class c_2 {
        public static boolean a;
    }
}
