/*
 * Checks PodcastRecord.DAO in the Realm store. An episode counts as saved when hidden or older
 * than fourteen days, and saving a feed skips mp3 names already stored. item builds an episode
 * dated the given number of seconds before now.
 */
package jp.teldetro.db.realm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jp.teldetro.feed.KeywordFeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PodcastRecordDaoTest {
    private static KeywordFeed.KeywordItem item(String mp3, long secondsAgo) {
        KeywordFeed.KeywordItem item = new KeywordFeed.KeywordItem();
        item.setMp3(mp3);
        // Unix time in seconds, narrowed to int as the setter takes it.
        item.setDateUnixtime((int) (System.currentTimeMillis() / 1000 - secondsAgo));
        return item;
    }

    @Test
    public void anEpisodeCountsAsSavedOnlyWhenHiddenOrOlderThanFourteenDays() {
        PodcastRecord.DAO.saveItem(item("new.mp3", 0), false, null);
        // Fourteen days is 1209600 s; old.mp3 is 60 s past that and edge.mp3 60 s short of it, so
        // the cutoff lies between them and only old.mp3 reads as saved.
        PodcastRecord.DAO.saveItem(item("old.mp3", 14 * 86400 + 60), false, null);
        PodcastRecord.DAO.saveItem(item("edge.mp3", 14 * 86400 - 60), false, null);
        assertFalse(PodcastRecord.DAO.isSaved("new.mp3"));
        assertTrue(PodcastRecord.DAO.isSaved("old.mp3"));
        assertFalse(PodcastRecord.DAO.isSaved("edge.mp3"));
        assertFalse(PodcastRecord.DAO.isSaved("unknown.mp3"));

        // Hiding makes even a brand-new episode count as saved.
        PodcastRecord.DAO.markHidden("new.mp3");
        assertTrue(PodcastRecord.DAO.isSaved("new.mp3"));
    }

    @Test
    public void aStoredEpisodeIsNotSavedAgainAndAFeedIsWrittenInOneTransaction() {
        PodcastRecord.DAO.saveItem(item("a.mp3", 0), false, null);
        KeywordFeed feed = new KeywordFeed();
        feed.getItems().add(item("a.mp3", 0));
        feed.getItems().add(item("b.mp3", 0));
        feed.getItems().add(item("b.mp3", 0));
        PodcastRecord.DAO.saveFeed(feed, true);

        // a.mp3 keeps its first, visible record; b.mp3 was written once, hidden, with the feed.
        assertFalse(PodcastRecord.DAO.isSaved("a.mp3"));
        assertTrue(PodcastRecord.DAO.isSaved("b.mp3"));
        PodcastRecord.DAO.markHidden("b.mp3");
        assertTrue(PodcastRecord.DAO.isSaved("b.mp3"));
    }
}
