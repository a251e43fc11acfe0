/* Stand-in for Realm's InternalFlowFactory (see io/realm/Realm.java): it keeps one flag. */
package io.realm.internal.coroutines;

public class InternalFlowFactory {
    final Boolean value;

    public InternalFlowFactory(Boolean value) {
        this.value = value;
    }
}
