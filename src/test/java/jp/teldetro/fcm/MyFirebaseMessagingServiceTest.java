/*
 * Checks that the manifest routes Firebase messaging events to MyFirebaseMessagingService alone,
 * and that onNewToken subscribes to the topic "all". Without Google Play services the Firebase
 * library keeps that subscription in its topic operation queue in shared preferences, so the test
 * polls the queue.
 */
package jp.teldetro.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    @Test
    public void theServiceTakesMessagingEventsAndANewTokenSubscribesToTheTopicAll() throws Exception {
        List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage("jp.teldetro"), 0);
        assertEquals(1, services.size());
        assertEquals(MyFirebaseMessagingService.class.getName(), services.get(0).serviceInfo.name);

        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("token");
        // Without Google Play services the subscription ("S!all") stays queued for later.
        SharedPreferences queue = FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("com.google.android.gms.appid", 0);
        // The subscription is queued asynchronously, so the loop idles the main looper every 10 ms
        // for up to five seconds until the queue ends with that entry.
        long deadline = System.currentTimeMillis() + 5000;
        while (!queue.getString("topic_operation_queue", "").endsWith(",S!all") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(queue.getString("topic_operation_queue", "").endsWith(",S!all"));
    }
}
