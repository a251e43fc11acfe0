package io.realm.y0;

import io.reactivex.BackpressureStrategy;
import io.realm.b0;
import io.realm.d0;
import io.realm.i0;

import java.util.IdentityHashMap;

public class a_2 implements b_2 {

    static {
        BackpressureStrategy strategy = BackpressureStrategy.LATEST;
    }

    public a_2(boolean value) {
        // One per-thread holder for each of the three types.
        new ThreadLocal<d_2<i0>>() {
            @Override
            protected d_2<i0> initialValue() {
                return new d_2<>();
            }
        };
        new ThreadLocal<d_2<b0>>() {
            @Override
            protected d_2<b0> initialValue() {
                return new d_2<>();
            }
        };
        new ThreadLocal<d_2<d0>>() {
            @Override
            protected d_2<d0> initialValue() {
                return new d_2<>();
            }
        };
    }

    @Override
    public boolean equals(Object o) {
        // Every a_2 equals every other a_2, so hashCode must return one constant for all
        // instances.
        return (o instanceof a_2);
    }

    @Override
    public int hashCode() {
        // A fixed value keeps equals and hashCode consistent.
        return 37;
    }

    private static class d_2<K> {
        private d_2() {
            // This map compares keys with ==, not equals().
            new IdentityHashMap<>();
        }
    }
}
