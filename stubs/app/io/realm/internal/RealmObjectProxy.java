/* Stand-in for Realm's object proxy interface (see io/realm/Realm.java); no record here is a proxy. */
package io.realm.internal;

public interface RealmObjectProxy {
    /**
     * The library's interface also declares realmGet$proxyState, which is left out here.
     */
    void realm$injectObjectContext();
}
