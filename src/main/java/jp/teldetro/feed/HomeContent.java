/*
 * Holds the home screen's feed sections and fills them from a JSON string.
 * HomeContentParser.deserialize(String) parses the text with Gson into a Map and creates a
 * HomeContent whose section objects already exist, with empty strings and zero numbers. It then
 * copies each recognised field into the matching section through its setter. A section or field
 * that is missing, or that has the wrong JSON type, is skipped, so the object keeps its defaults
 * instead of failing. The getters return the same section objects the parser filled, and their
 * public setters let callers change them in place.
 */
package jp.teldetro.feed;

import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.fuel.core.ResponseDeserializable;

import java.io.InputStream;
import java.io.Reader;
import java.util.Map;

public final class HomeContent {
    /**
     * Every section object is created here and the fields are never reassigned, so the getters
     * never return null and the parser can call setters on them without checks.
     */
    private Splash splash = new Splash();
    private Banner bannerLeft = new Banner();
    private Banner bannerRight = new Banner();
    private Notice notice = new Notice();
    private Podcast podcast = new Podcast();
    private Goods goods = new Goods();
    private Event event = new Event();
    private News news = new News();
    private Premium premium = new Premium();
    private SponsorLink sponsorLink = new SponsorLink();

    public final Banner getBannerLeft() {
        return this.bannerLeft;
    }

    public final Banner getBannerRight() {
        return this.bannerRight;
    }

    public final Event getEvent() {
        return this.event;
    }

    public final Goods getGoods() {
        return this.goods;
    }

    public final News getNews() {
        return this.news;
    }

    public final Notice getNotice() {
        return this.notice;
    }

    public final Podcast getPodcast() {
        return this.podcast;
    }

    public final Premium getPremium() {
        return this.premium;
    }

    public final Splash getSplash() {
        return this.splash;
    }

    public final SponsorLink getSponsorLink() {
        return this.sponsorLink;
    }

    public static final class Banner {
        /**
         * Both strings start empty and stay empty when the JSON lacks the matching key. The parser
         * fills url from urlL or urlR and image from imageL or imageR, depending on which side
         * this banner is.
         */
        private String url = "";
        private String image = "";

        public final String getImage() {
            return this.image;
        }

        public final void setImage(String image) {
            this.image = image;
        }

        public final String getUrl() {
            return this.url;
        }

        public final void setUrl(String url) {
            this.url = url;
        }
    }

    public static final class Event {
        /**
         * Stays 0 when the event section or its latest value is missing or is not a JSON number.
         */
        private int latest;

        public final int getLatest() {
            return this.latest;
        }

        public final void setLatest(int latest) {
            this.latest = latest;
        }

        // The title is accepted but not kept.
        public final void setTitle(String title) {
        }
    }

    public static final class Goods {
        /**
         * Stays 0 unless goods.latest is a JSON number, which is then truncated to an int.
         */
        private int latest;

        public final int getLatest() {
            return this.latest;
        }

        public final void setLatest(int latest) {
            this.latest = latest;
        }

        // The title is accepted but not kept.
        public final void setTitle(String title) {
        }
    }

    public static final class News {
        /**
         * Stays 0 unless news.latest is a JSON number, which is then truncated to an int.
         */
        private int latest;

        public final int getLatest() {
            return this.latest;
        }

        public final void setLatest(int latest) {
            this.latest = latest;
        }

        // The title is accepted but not kept.
        public final void setTitle(String title) {
        }
    }

    public static final class Notice {
        /**
         * Filled from notice.title when that value is a string, and empty otherwise.
         */
        private String title = "";

        public final String getTitle() {
            return this.title;
        }

        public final void setTitle(String title) {
            this.title = title;
        }
    }

    public static final class Podcast {
        /**
         * dateUnixtime and mp3Bytes are ints taken from JSON numbers by truncation. A value above
         * 2147483647 is clamped to that limit by Java's narrowing from double to int.
         */
        private int dateUnixtime;
        private int mp3Bytes;
        /**
         * The string fields start empty and are filled from the podcast keys of the same names.
         */
        private String title = "";
        private String date = "";
        private String keyword = "";
        private String mp3 = "";
        private String link = "";

        public final String getDate() {
            return this.date;
        }

        public final void setDateUnixtime(int dateUnixtime) {
            this.dateUnixtime = dateUnixtime;
        }

        public final void setDate(String date) {
            this.date = date;
        }

        public final int getDateUnixtime() {
            return this.dateUnixtime;
        }

        public final void setMp3Bytes(int mp3Bytes) {
            this.mp3Bytes = mp3Bytes;
        }

        public final void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public final String getKeyword() {
            return this.keyword;
        }

        public final void setLink(String link) {
            this.link = link;
        }

        public final String getLink() {
            return this.link;
        }

        public final void setMp3(String mp3) {
            this.mp3 = mp3;
        }

        public final String getMp3() {
            return this.mp3;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final int getMp3Bytes() {
            return this.mp3Bytes;
        }

        public final String getTitle() {
            return this.title;
        }
    }

    public static final class Premium {
        /**
         * Stays 0 unless premium.latest is a JSON number, which is then truncated to an int.
         */
        private int latest;

        public final int getLatest() {
            return this.latest;
        }

        public final void setLatest(int latest) {
            this.latest = latest;
        }

        // The title is accepted but not kept.
        public final void setTitle(String title) {
        }
    }

    public static final class Splash {
        /**
         * Filled from splash.image when that value is a string, and empty otherwise.
         */
        private String image = "";

        public final String getImage() {
            return this.image;
        }

        public final void setImage(String image) {
            this.image = image;
        }

        // The url is accepted but not kept.
        public final void setUrl(String url) {
        }
    }

    /**
     * Turns a response body into a HomeContent for the Fuel HTTP library. Only the String overload
     * has its own parsing. The Response, InputStream, Reader and byte[] overloads defer to the
     * interface's default behavior.
     */
    public static final class HomeContentParser implements ResponseDeserializable<HomeContent> {
        @Override
        public HomeContent deserialize(Response response) {
            return ResponseDeserializable.DefaultImpls.deserialize(this, response);
        }

        @Override
        public HomeContent deserialize(InputStream inputStream) {
            return ResponseDeserializable.DefaultImpls.deserialize(this, inputStream);
        }

        @Override
        public HomeContent deserialize(Reader reader) {
            return ResponseDeserializable.DefaultImpls.deserialize(this, reader);
        }

        @Override
        public HomeContent deserialize(String content) {
            // Gson reads a JSON object into nested Maps and reads every JSON number as a Double,
            // which is why the numeric fields below are tested with instanceof Double. The content
            // must be a JSON object. Text that is not valid JSON makes Gson throw, and an empty
            // body gives null, so the first get below then throws.
            Map contentJson = new com.google.gson.Gson().fromJson(content, Map.class);
            // Starting from a fresh default object means every field the JSON omits keeps its
            // empty string or zero.
            HomeContent home = new HomeContent();

            Object splashValue = contentJson.get("splash");
            // Each block runs only when its section is a JSON object, and each field is set only
            // when it has the expected type. A null value, or one of another type, leaves the
            // default. Example: {"splash": "x"} leaves the whole splash section untouched.
            if (splashValue instanceof Map) {
                Map json = (Map) splashValue;
                Object url = json.get("url");
                if (url instanceof String) {
                    home.getSplash().setUrl((String) url);
                }
                Object image = json.get("image");
                if (image instanceof String) {
                    home.getSplash().setImage((String) image);
                }
            }

            Object bannerValue = contentJson.get("banner");
            if (bannerValue instanceof Map) {
                Map json = (Map) bannerValue;
                // The banner object carries both sides. Keys ending in L go to bannerLeft and keys
                // ending in R go to bannerRight, each checked on its own, so one side can be
                // filled while the other stays empty.
                Object urlLeft = json.get("urlL");
                if (urlLeft instanceof String) {
                    home.getBannerLeft().setUrl((String) urlLeft);
                }
                Object imageLeft = json.get("imageL");
                if (imageLeft instanceof String) {
                    home.getBannerLeft().setImage((String) imageLeft);
                }
                Object urlRight = json.get("urlR");
                if (urlRight instanceof String) {
                    home.getBannerRight().setUrl((String) urlRight);
                }
                Object imageRight = json.get("imageR");
                if (imageRight instanceof String) {
                    home.getBannerRight().setImage((String) imageRight);
                }
            }

            Object noticeValue = contentJson.get("notice");
            if (noticeValue instanceof Map) {
                Map json = (Map) noticeValue;
                Object title = json.get("title");
                if (title instanceof String) {
                    home.getNotice().setTitle((String) title);
                }
            }

            Object podcastValue = contentJson.get("podcast");
            if (podcastValue instanceof Map) {
                Map json = (Map) podcastValue;
                Object title = json.get("title");
                if (title instanceof String) {
                    home.getPodcast().setTitle((String) title);
                }
                Object date = json.get("date");
                if (date instanceof String) {
                    home.getPodcast().setDate((String) date);
                }
                Object dateUnixtime = json.get("dateUnixtime");
                // The cast truncates toward zero, so 12.9 becomes 12 and -3.7 becomes -3. A value
                // beyond the int range is clamped to Integer.MAX_VALUE or Integer.MIN_VALUE.
                if (dateUnixtime instanceof Double) {
                    home.getPodcast().setDateUnixtime((int) ((Double) dateUnixtime).doubleValue());
                }
                Object keyword = json.get("keyword");
                if (keyword instanceof String) {
                    home.getPodcast().setKeyword((String) keyword);
                }
                Object mp3 = json.get("mp3");
                if (mp3 instanceof String) {
                    home.getPodcast().setMp3((String) mp3);
                }
                Object mp3Bytes = json.get("mp3Bytes");
                if (mp3Bytes instanceof Double) {
                    home.getPodcast().setMp3Bytes((int) ((Double) mp3Bytes).doubleValue());
                }
                Object link = json.get("link");
                if (link instanceof String) {
                    home.getPodcast().setLink((String) link);
                }
            }

            Object goodsValue = contentJson.get("goods");
            if (goodsValue instanceof Map) {
                Map json = (Map) goodsValue;
                Object title = json.get("title");
                if (title instanceof String) {
                    // Goods.setTitle stores nothing, so only latest survives for this section. The
                    // same holds for event, news and premium below.
                    home.getGoods().setTitle((String) title);
                }
                Object latest = json.get("latest");
                if (latest instanceof Double) {
                    home.getGoods().setLatest((int) ((Double) latest).doubleValue());
                }
            }

            Object eventValue = contentJson.get("event");
            if (eventValue instanceof Map) {
                Map json = (Map) eventValue;
                Object title = json.get("title");
                if (title instanceof String) {
                    home.getEvent().setTitle((String) title);
                }
                Object latest = json.get("latest");
                if (latest instanceof Double) {
                    home.getEvent().setLatest((int) ((Double) latest).doubleValue());
                }
            }

            Object newsValue = contentJson.get("news");
            if (newsValue instanceof Map) {
                Map json = (Map) newsValue;
                Object title = json.get("title");
                if (title instanceof String) {
                    home.getNews().setTitle((String) title);
                }
                Object latest = json.get("latest");
                if (latest instanceof Double) {
                    home.getNews().setLatest((int) ((Double) latest).doubleValue());
                }
            }

            Object premiumValue = contentJson.get("premium");
            if (premiumValue instanceof Map) {
                Map json = (Map) premiumValue;
                Object title = json.get("title");
                if (title instanceof String) {
                    home.getPremium().setTitle((String) title);
                }
                Object latest = json.get("latest");
                if (latest instanceof Double) {
                    home.getPremium().setLatest((int) ((Double) latest).doubleValue());
                }
            }

            // The section is read from the JSON key spelled "sponserLink". A body that uses any
            // other spelling leaves the url empty.
            Object sponsorLinkValue = contentJson.get("sponserLink");
            if (sponsorLinkValue instanceof Map) {
                Map json = (Map) sponsorLinkValue;
                Object url = json.get("url");
                if (url instanceof String) {
                    home.getSponsorLink().setUrl((String) url);
                }
            }

            // The result is never null. Input that holds none of the known sections yields an
            // object with all defaults.
            return home;
        }

        @Override
        public HomeContent deserialize(byte[] bytes) {
            return ResponseDeserializable.DefaultImpls.deserialize(this, bytes);
        }
    }

    public static final class SponsorLink {
        /**
         * Empty until the JSON's sponserLink.url is a string.
         */
        private String url = "";

        public final String getUrl() {
            return this.url;
        }

        public final void setUrl(String url) {
            this.url = url;
        }
    }
}
