/*
 * Stand-in for the Realm database (its Realm class). The real engine is a native library that
 * cannot load on the JVM; this one keeps objects in memory for the life of the process. Writes
 * need an open transaction; commitTransaction() keeps the objects it added and
 * cancelTransaction() drops them.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Realm {
    private static Context appContext;
    private static RealmConfiguration defaultConfiguration;
    private static Realm defaultInstance;

    private final List<Object> stored = new ArrayList<>();
    private List<Object> pending;

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (appContext == null) {
            throw new IllegalStateException("Call Realm.init(context) before setting a configuration");
        }
        if (configuration != defaultConfiguration) {
            defaultConfiguration = configuration;
            defaultInstance = new Realm();
        }
    }

    public static synchronized Realm getDefaultInstance() {
        // Realm.init alone leaves no default configuration here, so this throws until
        // setDefaultConfiguration runs. The library's init sets a default configuration itself.
        if (defaultInstance == null) {
            throw new IllegalStateException("Call Realm.init(context) and Realm.setDefaultConfiguration(configuration) first");
        }
        return defaultInstance;
    }

    public synchronized void beginTransaction() {
        if (pending != null) {
            throw new IllegalStateException("A transaction is already open");
        }
        pending = new ArrayList<>();
    }

    public synchronized void commitTransaction() {
        if (pending == null) {
            throw new IllegalStateException("No transaction is open");
        }
        stored.addAll(pending);
        pending = null;
    }

    public synchronized void cancelTransaction() {
        pending = null;
    }

    public synchronized <E> E copyToRealm(E object) {
        if (pending == null) {
            throw new IllegalStateException("Objects can only be added inside a transaction");
        }
        pending.add(object);
        // The caller's own object is kept and returned. The library returns a managed copy
        // instead.
        return object;
    }

    public synchronized <E> RealmQuery<E> where(Class<E> type) {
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
