/*
 * Implements RxObservableFactory with instances that all compare equal: equals accepts any
 * RealmObservableFactory and hashCode returns one constant. The constructor builds three
 * ThreadLocal holders, for results, lists and single models. Each holder's initialValue creates a
 * fresh StrongReferenceCounter, and each counter builds an identity-keyed map. The static
 * initializer reads BackpressureStrategy.LATEST when the class loads.
 */
package io.realm.rx;

import io.reactivex.BackpressureStrategy;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.IdentityHashMap;

public class RealmObservableFactory implements RxObservableFactory {

    static {
        BackpressureStrategy strategy = BackpressureStrategy.LATEST;
    }

    public RealmObservableFactory(boolean value) {
        // One per-thread holder for each of the three types.
        new ThreadLocal<StrongReferenceCounter<RealmResults>>() {
            // initialValue runs once per thread, on that thread's first get(), so each thread gets
            // its own counter.
            @Override
            protected StrongReferenceCounter<RealmResults> initialValue() {
                return new StrongReferenceCounter<>();
            }
        };
        new ThreadLocal<StrongReferenceCounter<RealmList>>() {
            @Override
            protected StrongReferenceCounter<RealmList> initialValue() {
                return new StrongReferenceCounter<>();
            }
        };
        new ThreadLocal<StrongReferenceCounter<RealmModel>>() {
            @Override
            protected StrongReferenceCounter<RealmModel> initialValue() {
                return new StrongReferenceCounter<>();
            }
        };
    }

    @Override
    public boolean equals(Object o) {
        // Every RealmObservableFactory equals every other one, so hashCode must return one constant for all
        // instances.
        return (o instanceof RealmObservableFactory);
    }

    @Override
    public int hashCode() {
        // A fixed value keeps equals and hashCode consistent.
        return 37;
    }

    /**
     * The constructor is private, so only code in this file can create counters, as the
     * ThreadLocal initializers above do.
     */
    private static class StrongReferenceCounter<K> {
        private StrongReferenceCounter() {
            // This map compares keys with ==, not equals().
            new IdentityHashMap<>();
        }
    }
}
