/*
 * Checks under Robolectric that NetworkStateReceiver's static listener list receives connectivity
 * changes. Two listeners are added and one is removed again. Then two CONNECTIVITY_ACTION
 * broadcasts are sent, the first with no active network and the second with a connecting Wi-Fi
 * network. The kept listener must hear false then true and the removed one nothing, so a
 * connecting network counts as up.
 */
package io.realm.internal.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateReceiverTest {
    @Test
    public void aConnectivityBroadcastTellsEachListenerWhetherANetworkIsUp() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        List<Boolean> heard = new ArrayList<>();
        List<Boolean> removed = new ArrayList<>();
        NetworkStateReceiver.NetworkStateListener listener = heard::add;
        NetworkStateReceiver.NetworkStateListener gone = removed::add;
        NetworkStateReceiver.addListener(listener);
        NetworkStateReceiver.addListener(gone);
        NetworkStateReceiver.removeListener(gone);
        try {
            // A null active network is the down case, which must arrive as false.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Handles the queued broadcast before the network state changes below, so each
            // broadcast is read with the state set just before it.
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // The listeners are static, so removing this one in finally keeps it from hearing
            // broadcasts in later tests even when a step throws.
            NetworkStateReceiver.removeListener(listener);
        }
        assertEquals(List.of(false, true), heard);
        assertEquals(List.of(), removed);
    }
}
