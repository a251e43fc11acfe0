/* Stand-in for Realm's FlowFactory (see io/realm/Realm.java), which RealmFlowFactory implements. */
package io.realm.coroutines;

public interface FlowFactory {
}
