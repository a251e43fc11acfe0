/* Stand-in for the accessor interface Realm generates for PremiumRecord (see x.java). */
package io.realm;

public interface x0 {
    boolean a();
    String b();
    String c();
    int d();
    String f();
    b0 g();
}
