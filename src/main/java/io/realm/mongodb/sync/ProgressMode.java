/*
 * Two constant modes that carry no fields or behavior.
 */
package io.realm.mongodb.sync;

public enum ProgressMode {

    CURRENT_CHANGES,

    INDEFINITELY
}
