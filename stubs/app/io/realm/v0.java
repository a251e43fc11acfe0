/* Stand-in for the accessor interface Realm generates for PodcastRecord (see Realm.java). */
package io.realm;

public interface v0 {
    boolean a();
    String b();
    String c();
    int d();
    int k();
    String l();
    String n();
    String o();
}
