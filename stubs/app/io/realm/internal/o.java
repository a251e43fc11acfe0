/* Stand-in for Realm's object proxy interface (see io/realm/x.java); no record here is a proxy. */
package io.realm.internal;

public interface o {
    void i();
}
