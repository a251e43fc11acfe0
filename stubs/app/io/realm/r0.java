/* Stand-in for the accessor interface Realm generates for GoodsRecord (see Realm.java). */
package io.realm;

public interface r0 {
    boolean a();
    String b();
    String c();
    int d();
    String f();
    String m();
}
