/* Stand-in for Realm's internal Util (see io/realm/Realm.java): isEmulator() tells whether this is an emulator. */
package io.realm.internal;

import android.os.Build;

public class Util {
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator");
    }
}
