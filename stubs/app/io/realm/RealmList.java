/* Stand-in for Realm's RealmList (see Realm.java): a plain list held by a record. */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
