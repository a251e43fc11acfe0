package io.realm.mongodb.sync;

/**
 * It has a single abstract method, so it can be implemented as a lambda.
 */
public interface e_2 {
    void a(d_2 sessionError);
}
