package io.realm.n0;

public class b_2 implements a_2 {
    public b_2(Boolean value) {
        // The new object is not kept; only its constructor runs.
        new io.realm.internal.s.a_2(value);
    }
}
