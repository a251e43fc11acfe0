/* Stand-in for the accessor interface Realm generates for PremiumRecord (see Realm.java). */
package io.realm;

public interface x0 {
    boolean a();
    String b();
    String c();
    int d();
    String f();
    RealmList g();
}
