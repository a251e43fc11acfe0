/*
 * Drives the latest-episode controls on the top screen: download with progress then delete,
 * cancelling a download, playback through the player view, and sharing. launchAndLoad stores the
 * activity in the field that shown, click and episodeFile read, so every test must call it first.
 * A download is written under a name ending in "temp" inside the "ron" folder of the app files
 * directory and renamed when complete.
 */
package jp.teldetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerControlView;

import java.io.File;

import org.junit.Test;

public class TopEpisodeTest extends AppTest {
    /**
     * Set by launchAndLoad and null before that, so the helpers throw if used first.
     */
    private MainActivity activity;

    private MainActivity launchAndLoad() throws Exception {
        activity = launch();
        waitUntil(() -> ((TextView) activity.findViewById(R.id.noticeTextView)).length() > 0);
        return activity;
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Builds the path inside the "ron" folder of the app's files directory, where the episode
     * download lands.
     */
    private File episodeFile(String name) {
        return new File(new File(activity.getFilesDir(), "ron"), name);
    }

    @Test
    public void downloadShowsProgressThenRenamesTheFileAndDeleteRemovesIt() throws Exception {
        launchAndLoad();
        assertTrue(shown(R.id.notDownloadContainer));

        click(R.id.downloadPodcastButton);
        waitUntil(() -> shown(R.id.downloadingContainer));
        // The progress bar's layout width must have grown past zero while the download runs.
        assertTrue(activity.findViewById(R.id.downloadProgressBar).getLayoutParams().width > 0);
        waitUntil(() -> shown(R.id.downloadedContainer));
        // 1668 is the byte size of ep3.mp3 as served, so a final file of that length with no temp
        // file left shows the rename followed a complete write.
        assertEquals(1668, episodeFile("ep3.mp3").length());
        assertFalse(episodeFile("ep3.mp3temp").exists());

        click(R.id.deletePodcastButton);
        assertTrue(shown(R.id.notDownloadContainer));
        assertFalse(episodeFile("ep3.mp3").exists());
    }

    @Test
    public void cancelStopsTheRunningDownload() throws Exception {
        launchAndLoad();
        click(R.id.downloadPodcastButton);
        waitUntil(() -> shown(R.id.downloadingContainer));

        click(R.id.downloadCanceButton);
        // Longer than the whole download would take: it never completes.
        Thread.sleep(800);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(episodeFile("ep3.mp3").exists());
        assertFalse(shown(R.id.downloadedContainer));
    }

    @Test
    public void playMarksTheEpisodePlayedAndPlaysItsMp3UntilBack() throws Exception {
        launchAndLoad();
        assertTrue(shown(R.id.unreadIcon));
        click(R.id.playPodcastButton);
        // Runs pending main-thread work before the player view is inspected.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        PlayerControlView playerView = activity.findViewById(R.id.audioPlayerView);
        assertEquals(View.VISIBLE, playerView.getVisibility());
        Player player = playerView.getPlayer();
        assertTrue(player.getPlayWhenReady());
        // The media item URI is the API base with "/app_php" swapped for the audio path, so
        // playback streams from the server rather than from a local file.
        assertEquals(server().apiBaseUrl().replace("/app_php", "/files/audio/ep3.mp3"),
                player.getCurrentMediaItem().playbackProperties.uri.toString());

        // Playing again releases the first player rather than leaving it running under the new one.
        click(R.id.playPodcastButton);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The first player's reference is checked after the second play; STATE_IDLE means it was
        // stopped.
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
        player = playerView.getPlayer();
        assertTrue(player.getPlayWhenReady());

        // onKeyDown returns true, so the activity consumed Back to close the player instead of
        // leaving the screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, playerView.getVisibility());
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());

        // The next load of the top info shows the episode as played.
        pauseAndResume();
        // The unread icon disappears only once the reloaded top info reflects the played state.
        waitUntil(() -> !shown(R.id.unreadIcon));
    }

    @Test
    public void shareOffersTheEpisodeLinkInAChooser() throws Exception {
        launchAndLoad();
        click(R.id.sharePodcastButton);
        // The share button starts a chooser that wraps an ACTION_SEND intent whose text is the
        // episode's article page link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(server().apiBaseUrl().replace("/app_php", "/files/pages/article.html?id=ep3"),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
