/* Stand-in for the accessor interface Realm generates for EventRecord (see Realm.java). */
package io.realm;

public interface p0 {
    boolean a();
    String b();
    String c();
    int d();
    String f();
    String j();
}
