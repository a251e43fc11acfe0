/*
 * Callback that receives each SessionError through its one method, onError.
 */
package io.realm.mongodb.sync;

/**
 * It has a single abstract method, so it can be implemented as a lambda.
 */
public interface SessionErrorHandler {
    void onError(SessionError sessionError);
}
