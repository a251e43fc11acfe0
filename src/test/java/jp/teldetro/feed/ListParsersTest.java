/*
 * Checks the five list parsers against the same loose JSON. A missing or non-array list gives an
 * empty feed, and each array element becomes an item whose mistyped fields keep their defaults.
 * Events are flattened out of titled groups, and a non-object element makes the whole parse throw.
 * ITEMS holds one fully typed element and one with wrong types.
 */
package jp.teldetro.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class ListParsersTest {
    /**
     * The second element's title 5, dateUnixtime "12" and tags "a" have the wrong JSON types, so
     * its fields fall back to "", 0 and an empty list.
     */
    private static final String ITEMS = "{\"array\": [{\"title\": \"t\", \"date\": \"d\", \"dateUnixtime\": 1.5E9,"
            + " \"url\": \"u\", \"thumbnail\": \"th\", \"tags\": [\"a\"], \"mp3\": \"m\", \"keyword\": \"k\", \"link\": \"l\"},"
            + " {\"title\": 5, \"dateUnixtime\": \"12\", \"tags\": \"a\"}]}";

    @Test
    public void aMissingOrNonListArrayGivesAnEmptyFeed() {
        assertTrue(new ArticleFeed.ArticleFeedParser().deserialize("{}").getArticles().isEmpty());
        assertTrue(new TagArticleFeed.TagArticleFeedParser().deserialize("{\"array\": {}}").getArticles().isEmpty());
        assertTrue(new TaggedFeed.TaggedFeedParser().deserialize("{\"array\": 1}").getArticles().isEmpty());
        assertTrue(new KeywordFeed.KeywordFeedParser().deserialize("{\"array\": \"x\"}").getItems().isEmpty());
        assertTrue(new EventFeed.EventFeedParser().deserialize("{\"allEventArray\": {}}").getEvents().isEmpty());
    }

    @Test
    public void everyElementBecomesAnItemAndMistypedFieldsKeepTheirDefaults() {
        List<ArticleFeed.Article> articles = new ArticleFeed.ArticleFeedParser().deserialize(ITEMS).getArticles();
        assertEquals(2, articles.size());
        // 1.5E9 fits in an int and converts exactly to 1500000000.
        assertEquals(1500000000, articles.get(0).getDateUnixtime());
        assertEquals("th", articles.get(0).getThumbnail());
        assertEquals("", articles.get(1).getTitle());
        assertEquals(0, articles.get(1).getDateUnixtime());

        List<TagArticleFeed.TagArticle> news = new TagArticleFeed.TagArticleFeedParser().deserialize(ITEMS).getArticles();
        // Tags are read only from an array, so the second element's string "a" gives an empty
        // list.
        assertEquals(List.of("a"), news.get(0).getTags());
        assertTrue(news.get(1).getTags().isEmpty());

        List<TaggedFeed.TaggedItem> paid = new TaggedFeed.TaggedFeedParser().deserialize(ITEMS).getArticles();
        assertEquals("u", paid.get(0).getUrl());
        assertEquals(0, paid.get(1).getDateUnixtime());

        List<KeywordFeed.KeywordItem> episodes = new KeywordFeed.KeywordFeedParser().deserialize(ITEMS).getItems();
        assertEquals("m", episodes.get(0).getMp3());
        assertEquals("k", episodes.get(0).getKeyword());
        assertEquals("l", episodes.get(0).getLink());
        assertEquals("", episodes.get(1).getMp3());
    }

    @Test
    public void eventsTakeTheirGroupTitleAndAGroupWithoutATitleIsSkipped() {
        // Group A yields a1 and an empty event, both with category A. The untitled group is
        // dropped with its event, and B's non-array eventArray adds nothing. C gives c1, making 3
        // events in all.
        List<EventFeed.Event> events = new EventFeed.EventFeedParser().deserialize("{\"allEventArray\": ["
                + "{\"title\": \"A\", \"eventArray\": [{\"title\": \"a1\", \"dateUnixtime\": \"7\"}, {}]},"
                + "{\"eventArray\": [{\"title\": \"lost\"}]},"
                + "{\"title\": \"B\", \"eventArray\": \"none\"},"
                + "{\"title\": \"C\", \"eventArray\": [{\"title\": \"c1\", \"url\": \"u\"}]}]}").getEvents();
        assertEquals(3, events.size());
        assertEquals("A", events.get(0).getCategory());
        // "7" is a string, so a1's date stays 0.
        assertEquals(0, events.get(0).getDateUnixtime());
        assertEquals("A", events.get(1).getCategory());
        assertEquals("c1", events.get(2).getTitle());
        assertEquals("C", events.get(2).getCategory());
    }

    @Test
    public void anElementThatIsNotAnObjectFailsTheParse() {
        // Each element is cast to an object without a check, so a number or string element makes
        // the parse throw ClassCastException.
        assertThrows(ClassCastException.class, () -> new ArticleFeed.ArticleFeedParser().deserialize("{\"array\": [1]}"));
        assertThrows(ClassCastException.class, () -> new EventFeed.EventFeedParser().deserialize("{\"allEventArray\": [\"x\"]}"));
    }
}
