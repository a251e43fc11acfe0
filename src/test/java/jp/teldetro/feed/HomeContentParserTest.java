/*
 * Checks how HomeContent.HomeContentParser copes with loose JSON. Sections that are not objects
 * keep their defaults, and numbers are read only from JSON numbers and truncated to int. The
 * sponsor link comes from the key "sponserLink", and the splash and right banner fields map as
 * shown.
 */
package jp.teldetro.feed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HomeContentParserTest {
    private static HomeContent parse(String json) {
        return new HomeContent.HomeContentParser().deserialize(json);
    }

    @Test
    public void aSectionThatIsNotAnObjectKeepsItsDefaults() {
        HomeContent home = parse("{\"notice\": \"text\", \"banner\": [1], \"podcast\": {\"title\": \"t\"}}");
        // "notice" is a string and "banner" an array, so both keep empty defaults, while the
        // object-valued podcast is still read.
        assertEquals("", home.getNotice().getTitle());
        assertEquals("", home.getBannerLeft().getImage());
        assertEquals("t", home.getPodcast().getTitle());
    }

    @Test
    public void onlyNumbersAreReadAsNumbersAndTruncated() {
        HomeContent home = parse("{\"news\": {\"latest\": \"7\"}, \"goods\": {\"latest\": 4.9},"
                + " \"podcast\": {\"dateUnixtime\": 3.0E9, \"mp3Bytes\": \"12\"}}");
        assertEquals(0, home.getNews().getLatest());
        assertEquals(4, home.getGoods().getLatest());
        // 3.0E9 is above Integer.MAX_VALUE (2147483647), and Java's double-to-int conversion
        // clamps rather than wraps; 4.9 truncates to 4, and digits in a string give 0.
        assertEquals(Integer.MAX_VALUE, home.getPodcast().getDateUnixtime());
        assertEquals(0, home.getPodcast().getMp3Bytes());
    }

    @Test
    public void theSponsorLinkIsReadFromTheKeySponserLinkAndTheSplashKeepsOnlyItsImage() {
        assertEquals("a", parse("{\"sponserLink\": {\"url\": \"a\"}}").getSponsorLink().getUrl());
        // Only the key sponserLink is read; sponsorLink leaves the empty default.
        assertEquals("", parse("{\"sponsorLink\": {\"url\": \"a\"}}").getSponsorLink().getUrl());
        HomeContent home = parse("{\"splash\": {\"url\": \"u\", \"image\": \"i\"}, \"banner\": {\"urlR\": \"r\", \"imageR\": \"ir\"}}");
        assertEquals("i", home.getSplash().getImage());
        assertEquals("r", home.getBannerRight().getUrl());
        assertEquals("ir", home.getBannerRight().getImage());
    }
}
