/* Stand-in for Realm's RealmObject (see x.java): the base class of stored records. */
package io.realm;

public abstract class f0 {
}
