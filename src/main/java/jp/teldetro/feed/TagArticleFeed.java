/*
 * Models a list of tagged articles built from a JSON response through Fuel's deserializer
 * interface. The String parser reads the root's "array" with Gson and makes one TagArticle per
 * element. It copies title, date, dateUnixtime, url and tags when each has the expected JSON type,
 * then appends the article in response order. Absent or mistyped fields keep their defaults: "", 0
 * or an empty tag list. Other overloads defer to the interface's default implementations.
 */
package jp.teldetro.feed;

import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.fuel.core.ResponseDeserializable;

import kotlin.jvm.internal.Intrinsics;

import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TagArticleFeed {
    /**
     * Filled only by the parser through getArticles(), which returns this same mutable list rather
     * than a copy.
     */
    private List<TagArticle> articles = new ArrayList<>();

    public final List<TagArticle> getArticles() {
        return this.articles;
    }

    public static final class TagArticle {
        private int dateUnixtime;
        private String date = "";
        private String title = "";
        private String url = "";
        /**
         * Starts as an empty list. When the JSON holds a "tags" array, this list is replaced
         * rather than filled, so the article then holds the list Gson built.
         */
        private List<String> tags = new ArrayList<>();

        public final String getDate() {
            return this.date;
        }

        public final void setDateUnixtime(int i) {
            this.dateUnixtime = i;
        }

        public final void setTags(List<String> list) {
            Intrinsics.checkNotNullParameter(list, "<set-?>");
            this.tags = list;
        }

        public final void setDate(String v) {
            Intrinsics.checkNotNullParameter(v, "<set-?>");
            this.date = v;
        }

        public final int getDateUnixtime() {
            return this.dateUnixtime;
        }

        public final void setTitle(String v) {
            Intrinsics.checkNotNullParameter(v, "<set-?>");
            this.title = v;
        }

        public final List<String> getTags() {
            return this.tags;
        }

        public final void setUrl(String v) {
            Intrinsics.checkNotNullParameter(v, "<set-?>");
            this.url = v;
        }

        public final String getTitle() {
            return this.title;
        }

        public final String getUrl() {
            return this.url;
        }
    }

    // Turns the JSON "array" response into tagged articles
    public static final class TagArticleFeedParser implements ResponseDeserializable<TagArticleFeed> {
        @Override
        public TagArticleFeed deserialize(String content) {
            Intrinsics.checkNotNullParameter(content, "content");
            // Given Map.class, Gson returns a Map in which every JSON number is a Double, matching
            // the instanceof Double test below.
            Object jsonAsMap = new com.google.gson.Gson().fromJson(content, Map.class);
            TagArticleFeed feed = new TagArticleFeed();
            Intrinsics.checkNotNullExpressionValue(jsonAsMap, "contentJson");
            Object array = ((Map) jsonAsMap).get("array");
            // A missing or non-list "array" leaves this null and yields an empty feed.
            List list = (List) (!(array instanceof List) ? null : array);
            if (list != null) {
                for (Object obj : list) {
                    // A non-object element makes this cast throw ClassCastException, ending the
                    // parse with no partial feed.
                    Map map = (Map) obj;
                    TagArticle article = new TagArticle();
                    Object titleValue = map.get("title");
                    if (!(titleValue instanceof String)) {
                        titleValue = null;
                    }
                    String title = (String) titleValue;
                    if (title != null) {
                        article.setTitle(title);
                    }
                    Object dateValue = map.get("date");
                    if (!(dateValue instanceof String)) {
                        dateValue = null;
                    }
                    String date = (String) dateValue;
                    if (date != null) {
                        article.setDate(date);
                    }
                    Object unixtimeValue = map.get("dateUnixtime");
                    if (!(unixtimeValue instanceof Double)) {
                        unixtimeValue = null;
                    }
                    Double unixtime = (Double) unixtimeValue;
                    if (unixtime != null) {
                        // Truncates toward zero and clamps to the int range, e.g. 1700000000.2
                        // becomes 1700000000.
                        article.setDateUnixtime((int) unixtime.doubleValue());
                    }
                    Object urlValue = map.get("url");
                    if (!(urlValue instanceof String)) {
                        urlValue = null;
                    }
                    String url = (String) urlValue;
                    if (url != null) {
                        article.setUrl(url);
                    }
                    Object tagsValue = map.get("tags");
                    // Only the value's being a list is checked; its elements are stored as Gson
                    // produced them.
                    if (!(tagsValue instanceof List)) {
                        tagsValue = null;
                    }
                    List tags = (List) tagsValue;
                    if (tags != null) {
                        article.setTags(tags);
                    }
                    // Every element is appended, even one with no usable fields, so the feed keeps
                    // the response's length and order.
                    feed.getArticles().add(article);
                }
            }
            return feed;
        }

        @Override
        public TagArticleFeed deserialize(Reader reader) {
            Intrinsics.checkNotNullParameter(reader, "reader");
            // Only the String overload parses in this class. This overload and the ones below pass
            // their input to the interface's default implementations.
            return ResponseDeserializable.DefaultImpls.deserialize(this, reader);
        }

        @Override
        public TagArticleFeed deserialize(byte[] bytes) {
            Intrinsics.checkNotNullParameter(bytes, "bytes");
            return ResponseDeserializable.DefaultImpls.deserialize(this, bytes);
        }

        @Override
        public TagArticleFeed deserialize(InputStream inputStream) {
            Intrinsics.checkNotNullParameter(inputStream, "inputStream");
            return ResponseDeserializable.DefaultImpls.deserialize(this, inputStream);
        }

        @Override
        public TagArticleFeed deserialize(Response response) {
            Intrinsics.checkNotNullParameter(response, "response");
            return ResponseDeserializable.DefaultImpls.deserialize(this, response);
        }
    }
}
