/* Stand-in for Realm's sync session error (see io/realm/Realm.java), named only as a parameter type. */
package io.realm.mongodb.sync;

public class SessionError {
}
