/*
 * Checks how the top screen renders loaded top info and drops an answer that arrives after the
 * activity is destroyed. It also checks recovery from a failed load through the error dialog's
 * retry button. The badge test writes last-checked counts to AppPrefs before launch, because each
 * category's unread icon compares the top info's latest count with that stored value.
 */
package jp.teldetro;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.teldetro.category.Category;
import jp.teldetro.util.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class TopScreenTest extends AppTest {
    /**
     * Throws ClassCastException if the id does not name a TextView.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void topInfoFillsTheScreenAndEachBadgeComparesLatestWithAppPrefs() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // The data holds 3 news, 4 events, 3 goods and 3 paid-member articles.
        AppPrefs.setLastChecked(context, Category.News, 3);
        AppPrefs.setLastChecked(context, Category.Event, 3);
        AppPrefs.setLastChecked(context, Category.Goods, 4);
        AppPrefs.setLastChecked(context, Category.Premium, 0);

        MainActivity activity = launch();
        waitUntil(() -> !text(activity, R.id.noticeTextView).isEmpty());

        assertEquals("今週は特別編成でお送りします", text(activity, R.id.noticeTextView));
        assertEquals("第3回 夜の散歩", text(activity, R.id.titleTextView));
        assertEquals("散歩", text(activity, R.id.keywordTextView));
        assertEquals(View.VISIBLE, visibility(activity, R.id.unreadIcon));
        assertEquals(View.GONE, visibility(activity, R.id.newsUnreadIcon));
        assertEquals(View.VISIBLE, visibility(activity, R.id.eventUnreadIcon));
        assertEquals(View.GONE, visibility(activity, R.id.goodsUnreadIcon));
        assertEquals(View.VISIBLE, visibility(activity, R.id.premiumUnreadIcon));
        assertEquals(View.VISIBLE, visibility(activity, R.id.notDownloadContainer));
        // Billing answers unpaid here.
        assertEquals(View.VISIBLE, visibility(activity, R.id.unpaidPremiumContainer));
        assertEquals(View.GONE, visibility(activity, R.id.paidPremiumContainer));
    }

    @Test
    public void anAnswerArrivingAfterTheActivityClosedIsDropped() throws Exception {
        // Only starts the server; the activity is built by hand so the test can destroy it while
        // the answer is still on its way.
        server();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The top screen asks for its info when it resumes; the stand-in answers 100 ms later.
        waitUntil(() -> {
            Fragment top = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            return top != null && top.isResumed();
        });
        // Destroying right after the top fragment resumes leaves the request pending; the test
        // passes if the late answer, arriving within the 500 ms wait, throws nothing.
        controller.pause().stop().destroy();
        long settled = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > settled);
    }

    @Test
    public void failedLoadShowsTheErrorDialogWhoseButtonFetchesAgain() throws Exception {
        // With the server down before launch, the first load fails and the notice stays empty.
        stopServer();
        try {
            MainActivity activity = launch();
            AlertDialog dialog = waitForNetworkErrorDialog(activity.getString(R.string.network_error_message));
            assertEquals("", text(activity, R.id.noticeTextView));

            // The server is back before the retry click so the refetch succeeds, and the finally
            // block restarts it whatever happens so later tests find a running server.
            restartServer();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil(() -> !text(activity, R.id.noticeTextView).isEmpty());
        } finally {
            restartServer();
        }
    }
}
