/* Stand-in for a Realm interface (see io/realm/x.java) that y0.a_2 implements. */
package io.realm.y0;

public interface b_2 {
}
