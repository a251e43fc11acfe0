/*
 * Checks app startup under Robolectric. The application object is MyApplication, and by the time
 * the test runs it has registered the default notification channel, set up Firebase and given a
 * default Realm. The test then launches MainActivity and runs the looper for a second. Finally it
 * checks that the fragment container holds TopFragment, bound through MenuBinding, and that the
 * audio player view is hidden.
 */
package jp.teldetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.os.Looper;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.firebase.FirebaseApp;

import java.time.Duration;

import jp.teldetro.databinding.MenuBinding;
import jp.teldetro.top.TopFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchRunsTheApplicationThenShowsTheTopScreen() {
        // Robolectric creates the manifest's application before the test body, so its onCreate has
        // already run.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel(app.getString(R.string.default_notification_channel_id)));
        assertFalse(FirebaseApp.getApps(app).isEmpty());
        assertNotNull(io.realm.Realm.getDefaultInstance());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One second of looper time lets delayed posts from the first screen run before the
        // container is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(top instanceof TopFragment);
        // getBinding is non-null only for a view that was bound through data binding.
        assertTrue(DataBindingUtil.getBinding(top.getView()) instanceof MenuBinding);
        assertEquals(View.GONE, activity.findViewById(R.id.audioPlayerView).getVisibility());
    }
}
