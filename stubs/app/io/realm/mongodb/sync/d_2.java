/* Stand-in for Realm's sync session error (see io/realm/x.java), named only as a parameter type. */
package io.realm.mongodb.sync;

public class d_2 {
}
