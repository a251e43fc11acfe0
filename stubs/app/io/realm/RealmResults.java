/* Stand-in for Realm's RealmResults (see Realm.java), named only as a type argument. */
package io.realm;

/**
 * An interface here, while the library's RealmResults is a generic class.
 */
public interface RealmResults {
}
