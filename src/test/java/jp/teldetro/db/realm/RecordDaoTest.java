/*
 * Runs the same checks against the news, goods, event and paid-member DAOs. Each test saves its
 * feed twice, first with false and then with true, and the records from the first save must win.
 * URLs dated fifteen days back read as saved; current ones read as unsaved until markHidden.
 */
package jp.teldetro.db.realm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import jp.teldetro.feed.ArticleFeed;
import jp.teldetro.feed.EventFeed;
import jp.teldetro.feed.TagArticleFeed;
import jp.teldetro.feed.TaggedFeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each DAO keeps one record per url, and a record counts as read once hidden or older than
 * fourteen days.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordDaoTest {
    /**
     * Unix time in seconds taken once at class load and shared by all tests.
     */
    private static final int NOW = (int) (System.currentTimeMillis() / 1000);
    /**
     * Fifteen days is 1296000 s, a full day past the fourteen-day limit, so the result does not
     * depend on how long the run takes.
     */
    private static final int OLD = NOW - 15 * 86400;

    @Test
    public void news() {
        TagArticleFeed feed = new TagArticleFeed();
        // n1 appears twice, so the feed itself carries a duplicate URL that must still leave one
        // record.
        for (String url : List.of("n1", "n1", "old")) {
            TagArticleFeed.TagArticle item = new TagArticleFeed.TagArticle();
            item.setUrl(url);
            item.setDateUnixtime(url.equals("old") ? OLD : NOW);
            feed.getArticles().add(item);
        }
        NewsRecord.DAO.saveArticles(feed, false);
        // The second save passes true; isSaved("n1") staying false shows existing records are not
        // rewritten by it.
        NewsRecord.DAO.saveArticles(feed, true);
        assertFalse(NewsRecord.DAO.isSaved("n1"));
        // old reads as saved from its date alone, whichever save stored it.
        assertTrue(NewsRecord.DAO.isSaved("old"));
        // A URL never stored is not saved.
        assertFalse(NewsRecord.DAO.isSaved("unknown"));
        NewsRecord.DAO.markHidden("n1");
        assertTrue(NewsRecord.DAO.isSaved("n1"));
    }

    @Test
    public void goods() {
        ArticleFeed feed = new ArticleFeed();
        for (String url : List.of("g1", "old")) {
            ArticleFeed.Article item = new ArticleFeed.Article();
            item.setUrl(url);
            item.setDateUnixtime(url.equals("old") ? OLD : NOW);
            feed.getArticles().add(item);
        }
        GoodsRecord.DAO.saveArticles(feed, false);
        GoodsRecord.DAO.saveArticles(feed, true);
        assertFalse(GoodsRecord.DAO.isSaved("g1"));
        assertTrue(GoodsRecord.DAO.isSaved("old"));
        GoodsRecord.DAO.markHidden("g1");
        assertTrue(GoodsRecord.DAO.isSaved("g1"));
    }

    @Test
    public void events() {
        EventFeed feed = new EventFeed();
        for (String url : List.of("e1", "old")) {
            EventFeed.Event item = new EventFeed.Event();
            item.setUrl(url);
            item.setDateUnixtime(url.equals("old") ? OLD : NOW);
            feed.getEvents().add(item);
        }
        EventRecord.DAO.saveEvents(feed, false);
        EventRecord.DAO.saveEvents(feed, true);
        assertFalse(EventRecord.DAO.isSaved("e1"));
        assertTrue(EventRecord.DAO.isSaved("old"));
        EventRecord.DAO.markHidden("e1");
        assertTrue(EventRecord.DAO.isSaved("e1"));
    }

    @Test
    public void paidMemberArticles() {
        TaggedFeed feed = new TaggedFeed();
        for (String url : List.of("p1", "old")) {
            TaggedFeed.TaggedItem item = new TaggedFeed.TaggedItem();
            item.setUrl(url);
            item.setDateUnixtime(url.equals("old") ? OLD : NOW);
            feed.getArticles().add(item);
        }
        PremiumRecord.DAO.savePremium(feed, false);
        PremiumRecord.DAO.savePremium(feed, true);
        assertFalse(PremiumRecord.DAO.isSaved("p1"));
        assertTrue(PremiumRecord.DAO.isSaved("old"));
        PremiumRecord.DAO.markHidden("p1");
        assertTrue(PremiumRecord.DAO.isSaved("p1"));
    }
}
