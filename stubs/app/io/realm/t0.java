/* Stand-in for the accessor interface Realm generates for NewsRecord (see Realm.java). */
package io.realm;

public interface t0 {
    boolean a();
    String b();
    String c();
    int d();
    String f();
    RealmList g();
}
