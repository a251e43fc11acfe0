/*
 * Implements FlowFactory; building one passes the given value to InternalFlowFactory's constructor
 * and keeps no state of its own.
 */
package io.realm.coroutines;

public class RealmFlowFactory implements FlowFactory {
    public RealmFlowFactory(Boolean value) {
        // The new object is not kept; only its constructor runs.
        new io.realm.internal.coroutines.InternalFlowFactory(value);
    }
}
