package io.realm.internal.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.realm.internal.Util;
import io.realm.mongodb.sync.Sync;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * NetworkStateReceiver is a BroadcastReceiver that notifies its listeners when the network state changes.
 * It also includes static methods to check network state and to manage listeners.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * Copy-on-write list: onReceive iterates a snapshot, so a listener may add or remove listeners
     * during a callback without ConcurrentModificationException.
     */
    private static List<NetworkStateListener> listeners = new CopyOnWriteArrayList<NetworkStateListener>();

    public interface NetworkStateListener {
        void onNetworkChanged(boolean networkAvailable);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Computed once per broadcast, so every listener gets the same value.
        boolean networkAvailable = isNetworkAvailable(context);
        for (NetworkStateListener listener : listeners) {
            listener.onNetworkChanged(networkAvailable);
        }

    }

    public static void addListener(NetworkStateListener listener) {
        listeners.add(listener);
    }

    public static synchronized void removeListener(NetworkStateListener listener) {
        listeners.remove(listener);
    }

    public static boolean isNetworkAvailable(Context context) {
        // The network counts as available whenever this sync flag is set.
        if (Sync.Debug.skipOnlineChecking) {
            return true;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network. A network that is still connecting already
        // counts as available, and Util.isEmulator() returning true also makes the result true.
        return (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) || Util.isEmulator();
    }

}
