/* Stand-in for Realm's RxObservableFactory (see io/realm/Realm.java), which RealmObservableFactory implements. */
package io.realm.rx;

public interface RxObservableFactory {
}
