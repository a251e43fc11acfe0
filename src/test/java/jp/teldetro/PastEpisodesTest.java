/*
 * Walks through the past-episode list end to end. The test pages to the end and checks titles and
 * unread marks. It downloads and then deletes one episode's audio, and cancels another download.
 * Finally it shares an episode and plays one. Each step taps a button on a row binding and waits
 * for the row's containers to switch between not downloaded, downloading and downloaded. row reads
 * bindings from laid-out holders, so the row must be on screen and the item animator is off.
 */
package jp.teldetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import jp.teldetro.databinding.AbstractEpisodeItemBinding;
import jp.teldetro.databinding.ListPageBinding;
import jp.teldetro.ron.RonFragment;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class PastEpisodesTest extends AppTest {
    private RecyclerView list;

    private AbstractEpisodeItemBinding row(int position) {
        // Throws NullPointerException for a position with no holder, so only rows on screen may be
        // read.
        return DataBindingUtil.getBinding(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void pagesLoadUntilAnEmptyPageAndEachRowDownloadsDeletesSharesAndPlays() throws Exception {
        MainActivity activity = launch();
        waitUntil(() -> ((TextView) activity.findViewById(R.id.noticeTextView)).length() > 0);
        activity.findViewById(R.id.pastPodcastButton).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof RonFragment);
        RonFragment fragment = (RonFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        ListPageBinding page = DataBindingUtil.getBinding(fragment.getView());
        list = page.recyclerView;
        // Rows then rebind in place, so the row read below is the one the list shows, not one
        // still fading out after a change.
        list.setItemAnimator(null);

        // Two items a page: scrolling to the end loads page 2, then the empty page 3 turns
        // load-more off.
        loadAllPages(page.recyclerView);
        list.scrollToPosition(0);
        assertEquals(3, list.getAdapter().getItemCount());
        // Counts every request to the podcast endpoint, so an extra or repeated page request fails
        // here.
        assertEquals(3, server().requests().stream().filter(r -> r.path().endsWith("/podcastInfo.php")).count());
        // Rows run newest first: row 0 is ep3 and row 2 is the first episode.
        assertEquals("第1回 はじまり", row(2).titleTextView.getText().toString());
        // ep3 is new; ep1 is more than 14 days old and counts as read.
        assertEquals(View.VISIBLE, row(0).unreadIcon.getVisibility());
        assertEquals(View.GONE, row(2).unreadIcon.getVisibility());

        row(1).downloadPodcastButton.performClick();
        // The row must pass through downloading before downloaded; the two waits check both states
        // in order.
        waitUntil(() -> row(1).downloadingContainer.getVisibility() == View.VISIBLE);
        waitUntil(() -> row(1).downloadedContainer.getVisibility() == View.VISIBLE);
        // Row 1's episode, ep2, is saved as ep2.mp3 in a ron folder under the app's files
        // directory.
        File file = new File(new File(activity.getFilesDir(), "ron"), "ep2.mp3");
        assertTrue(file.exists());
        row(1).deletePodcastButton.performClick();
        // Deleting takes effect at once: the file is gone and the row shows not downloaded,
        // without any wait.
        assertFalse(file.exists());
        assertEquals(View.VISIBLE, row(1).notDownloadContainer.getVisibility());

        row(2).downloadPodcastButton.performClick();
        waitUntil(() -> row(2).downloadingContainer.getVisibility() == View.VISIBLE);
        // Cancels while still downloading; row 2 holds ep1.
        row(2).downloadCancelButton.performClick();
        // Longer than the whole download would take: it never completes.
        Thread.sleep(800);
        // Runs the looper for a second, so any result the cancelled download posted is handled
        // before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(new File(file.getParentFile(), "ep1.mp3").exists());
        assertEquals(View.GONE, row(2).downloadedContainer.getVisibility());

        row(0).sharePodcastButton.performClick();
        // Sharing starts a chooser; the actual share intent is carried in the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("article.html?id=ep3"));

        row(0).playPodcastButton.performClick();
        // Runs the posted work so the player view is visible when checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.audioPlayerView).getVisibility());
        // Rebinding row 0 brings the unread mark up to date after playing.
        list.getAdapter().notifyItemChanged(0);
        waitUntil(() -> row(0).unreadIcon.getVisibility() == View.GONE);
    }
}
