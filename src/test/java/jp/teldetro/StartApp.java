/*
 * Runs the app once on a fixed 360x640dp xhdpi screen with native graphics. It waits for loaded
 * top info and for the splash to end, then lists every visible text and saves a PNG of the whole
 * window. start() does the waiting and the drawing, and printTexts walks the view tree depth first
 * to gather the texts.
 */
package jp.teldetro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (build/start.sh), not part of the test run: launches the app against the API
 * stand-in, waits for the top info and the end of the splash, prints the top screen's texts and
 * writes a screenshot to target/start-screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        System.out.println("API stand-in at " + server().apiBaseUrl());
        MainActivity activity = launch();
        View notice = activity.findViewById(R.id.noticeTextView);
        View splash = activity.findViewById(R.id.splashScreen);
        // Both conditions are needed: the notice text shows the top info arrived, and a GONE
        // splash means the picture is the top screen rather than the splash.
        waitUntil(() -> ((TextView) notice).length() > 0 && splash.getVisibility() == View.GONE);

        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, which the class's screen qualifiers
        // fix, and drawing into it depends on the native graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start-screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screenshot.png");
        stopServer();
    }

    /**
     * isShown is false when the view or any ancestor is not visible, so the early return skips a
     * hidden subtree whole.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews, including buttons with no label, are left out of the listing.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
