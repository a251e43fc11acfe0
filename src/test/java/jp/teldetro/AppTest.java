/*
 * Shared base for app tests under Robolectric that talk to a local ApiServer. server() starts the
 * server on first use and publishes its URL through a system property, so it must run before the
 * app reads that setting. stopServer and restartServer take it down and bring it back on the same
 * port. launch builds MainActivity, and waitUntil polls a condition while moving the main looper
 * in step with real time. The dialog and paging helpers are built on waitUntil.
 */
package jp.teldetro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import androidx.recyclerview.widget.LinearLayoutManager;

import apistub.ApiServer;

import jp.teldetro.ui.parts.MyRecyclerView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Base of the tests that run the app against the API stand-in: one server per sandbox, on the port
 * the app's base URL setting was given, and the launched activity closed after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Null until server() first runs, then reused; restartServer swaps in a new instance on the
     * old port.
     */
    private static ApiServer server;
    /**
     * True from stopServer until restartServer; restartServer does nothing while it is false.
     */
    private static boolean stopped;
    /**
     * Set by launch; stays null in a test that never launches, which closeActivity checks.
     */
    private ActivityController<MainActivity> controller;

    protected static synchronized ApiServer server() throws IOException {
        if (server == null) {
            server = ApiServer.start(0);
            // Set once, before any launch; restartServer reuses server.port(), so this URL stays
            // valid after a restart.
            System.setProperty("teldetro.api.baseUrl", server.apiBaseUrl());
        }
        return server;
    }

    protected static synchronized void stopServer() throws IOException {
        // Goes through server(), so stopping before any start first creates the server.
        server().stop();
        stopped = true;
    }

    protected static synchronized void restartServer() throws IOException {
        if (stopped) {
            server = ApiServer.start(server.port());
            stopped = false;
        }
    }

    /** Starts MyApplication's activity as the launcher does and lets the splash hand over. */
    protected MainActivity launch() throws IOException {
        // Each test sees only the requests its own activity makes.
        server().requests().clear();
        // setup() takes the activity through creation to a resumed, visible state.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Moves the main looper clock 700 ms, so anything the app posts with a delay up to that
        // has run before the activity is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        return controller.get();
    }

    protected void pauseAndResume() {
        controller.pause().resume();
    }

    /**
     * Runs the main looper, and so the app's callbacks, until the condition holds. Its clock moves
     * as real time does, so what the app posts with a delay runs before a later network answer.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // The limit is 15 seconds of wall time, not looper time; fail throws and so ends the loop.
        long deadline = System.currentTimeMillis() + 15_000;
        long last = System.nanoTime();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met in time");
            }
            try {
                // A real sleep lets other threads run and post their results back.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            long now = System.nanoTime();
            // Advances the looper by the real time since the last pass, but at least 1 ms: 3.4 ms
            // elapsed moves it 3.4 ms, while 0.2 ms moves it 1 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(Math.max(now - last, 1_000_000)));
            last = now;
        }
    }

    /** Waits for the app's network-error dialog (Play services' own dialog may show first). */
    protected static AlertDialog waitForNetworkErrorDialog(String message) {
        // instanceof is false while no dialog has shown, since it fails on null; the message match
        // skips any other dialog.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
                && message.equals(shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Scrolls to the end, as a reader would, until an empty page has turned load-more off;
     * loadMoreIfNeeded is what each scroll callback runs. The list is touched only between page
     * loads.
     */
    protected static void loadAllPages(MyRecyclerView list) {
        waitUntil(() -> {
            if (list.getAdapter() == null) {
                return false;
            }
            // While a page is loading, nothing is touched and only the exit condition is checked.
            if (!((MyRecyclerView.BindingListAdapter<?, ?, ?>) list.getAdapter()).isLoadingMore()) {
                int last = list.getAdapter().getItemCount() - 1;
                // If the last row isn't on screen, scroll to it and check again on the next pass;
                // once it is visible, ask for the next page.
                if (((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() != last) {
                    list.scrollToPosition(last);
                } else {
                    list.loadMoreIfNeeded();
                }
            }
            // This is the only exit apart from the 15-second timeout in waitUntil.
            return !list.getLoadingMoreEnabled();
        });
    }

    @After
    public void closeActivity() {
        if (controller != null) {
            // Lets an answer still on its way reach this activity rather than the next test's.
            long settled = System.currentTimeMillis() + 300;
            waitUntil(() -> System.currentTimeMillis() > settled);
            // Ends the activity in lifecycle order; the next launch builds a fresh one.
            controller.pause().stop().destroy();
        }
    }
}
