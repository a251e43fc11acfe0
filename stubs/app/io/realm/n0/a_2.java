/* Stand-in for a Realm interface (see io/realm/x.java) that n0.b_2 implements. */
package io.realm.n0;

public interface a_2 {
}
