/* Stand-in for Realm's RealmModel (see Realm.java), named only as a type argument. */
package io.realm;

public interface RealmModel {
}
