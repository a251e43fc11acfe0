/* Stand-in for Realm's RealmList (see x.java): a plain list held by a record. */
package io.realm;

import java.util.ArrayList;

public class b0<E> extends ArrayList<E> {
}
