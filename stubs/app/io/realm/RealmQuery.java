/* Stand-in for Realm's query (see Realm.java): filters the objects of one class by field values. */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {
    private List<E> results;

    RealmQuery(List<E> results) {
        this.results = results;
    }

    /** keeps the objects whose field of this name holds the value */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        // This filters at once over the snapshot taken by Realm.where. The library's query runs at
        // findFirst, so it would also see objects committed in between.
        List<E> kept = new ArrayList<>();
        for (E object : results) {
            if (Objects.equals(fieldValue(object, fieldName), value)) {
                kept.add(object);
            }
        }
        results = kept;
        return this;
    }

    /** the first match, or null */
    public E findFirst() {
        return results.isEmpty() ? null : results.get(0);
    }

    private static Object fieldValue(Object object, String fieldName) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass().getName());
    }
}
