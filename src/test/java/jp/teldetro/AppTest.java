package jp.teldetro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the tests that run the app against the API stand-in: one server per sandbox, on the port
 * the app's base URL setting was given, and the launched activity closed after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static ApiServer server;
    private static boolean stopped;
    private ActivityController<MainActivity> controller;

    protected static synchronized ApiServer server() throws IOException {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("teldetro.api.baseUrl", server.apiBaseUrl());
        }
        return server;
    }

    protected static synchronized void stopServer() throws IOException {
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
        server();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        return controller.get();
    }

    protected void pauseAndResume() {
        controller.pause().resume();
    }

    /** Runs the main looper, and so the app's callbacks, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @After
    public void closeActivity() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }
}
