/* Stand-in for a Realm internal holder (see io/realm/x.java); its nested a_2 keeps one flag. */
package io.realm.internal;

public class s {
    public static class a_2 {
        final Boolean value;

        public a_2(Boolean value) {
            this.value = value;
        }
    }
}
