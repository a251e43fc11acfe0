/*
 * Stand-in for the Realm database (its Realm class, called here by its shortened name x). The real
 * engine is a native library that cannot load on the JVM; this one keeps objects in memory for the
 * life of the process. Writes need an open transaction; N() commits it and a() cancels the objects
 * it added.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class x {
    private static Context appContext;
    private static a0 defaultConfiguration;
    private static x defaultInstance;

    private final List<Object> stored = new ArrayList<>();
    private List<Object> pending;

    /** Realm.init */
    public static synchronized void b(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Realm.setDefaultConfiguration */
    public static synchronized void a(a0 configuration) {
        if (appContext == null) {
            throw new IllegalStateException("Call x.b(context) before setting a configuration");
        }
        if (configuration != defaultConfiguration) {
            defaultConfiguration = configuration;
            defaultInstance = new x();
        }
    }

    /** Realm.getDefaultInstance */
    public static synchronized x W() {
        if (defaultInstance == null) {
            throw new IllegalStateException("Call x.b(context) and x.a(configuration) first");
        }
        return defaultInstance;
    }

    public synchronized void beginTransaction() {
        if (pending != null) {
            throw new IllegalStateException("A transaction is already open");
        }
        pending = new ArrayList<>();
    }

    /** commitTransaction */
    public synchronized void N() {
        if (pending == null) {
            throw new IllegalStateException("No transaction is open");
        }
        stored.addAll(pending);
        pending = null;
    }

    /** cancelTransaction */
    public synchronized void a() {
        pending = null;
    }

    /** copyToRealm */
    public synchronized <E> E a(E object) {
        if (pending == null) {
            throw new IllegalStateException("Objects can only be added inside a transaction");
        }
        pending.add(object);
        return object;
    }

    /** where */
    public synchronized <E> RealmQuery<E> b(Class<E> type) {
        List<E> matches = new ArrayList<>();
        for (List<Object> list : pending == null ? List.of(stored) : List.of(stored, pending)) {
            for (Object object : list) {
                if (type.isInstance(object)) {
                    matches.add(type.cast(object));
                }
            }
        }
        return new RealmQuery<>(matches);
    }
}
