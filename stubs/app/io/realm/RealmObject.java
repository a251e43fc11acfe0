/* Stand-in for Realm's RealmObject (see Realm.java): the base class of stored records. */
package io.realm;

/**
 * Empty here, while the library's RealmObject has methods such as isValid.
 */
public abstract class RealmObject {
}
