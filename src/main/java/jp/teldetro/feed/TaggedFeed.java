/*
 * Models a list of tagged items built from a JSON response through Fuel's deserializer interface.
 * The String parser takes the root object's "array" from Gson and turns each element into a
 * TaggedItem. Title, date, dateUnixtime, url and tags are copied when each has the expected JSON
 * type, and the item is appended in response order. Anything absent or mistyped keeps its default:
 * "", 0 or an empty tag list. The other overloads hand input to the interface's default
 * implementations.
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

public final class TaggedFeed {
    /**
     * Filled only by the parser through getArticles(), which hands out this same mutable list, not
     * a copy.
     */
    private List<TaggedItem> articles = new ArrayList<>();

    public final List<TaggedItem> getArticles() {
        return this.articles;
    }

    public static final class TaggedItem {
        private int dateUnixtime;
        private String date = "";
        private String title = "";
        private String url = "";
        /**
         * Empty until the JSON supplies a "tags" array; the parser then swaps in the list Gson
         * built instead of adding to this one.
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

    // Turns the JSON "array" response into tagged items
    public static final class TaggedFeedParser implements ResponseDeserializable<TaggedFeed> {
        @Override
        public TaggedFeed deserialize(String content) {
            Intrinsics.checkNotNullParameter(content, "content");
            // Given Map.class, Gson yields a Map and represents each JSON number as a Double,
            // which the dateUnixtime check depends on.
            Object jsonAsMap = new com.google.gson.Gson().fromJson(content, Map.class);
            TaggedFeed feed = new TaggedFeed();
            Intrinsics.checkNotNullExpressionValue(jsonAsMap, "contentJson");
            Object array = ((Map) jsonAsMap).get("array");
            // A missing or non-list "array" leaves this null, and an empty feed is returned.
            List list = (List) (!(array instanceof List) ? null : array);
            if (list != null) {
                for (Object obj : list) {
                    // Any element that is not a JSON object makes this cast throw
                    // ClassCastException, failing the whole parse.
                    Map map = (Map) obj;
                    TaggedItem taggedItem = new TaggedItem();
                    Object titleValue = map.get("title");
                    if (!(titleValue instanceof String)) {
                        titleValue = null;
                    }
                    String title = (String) titleValue;
                    if (title != null) {
                        taggedItem.setTitle(title);
                    }
                    Object dateValue = map.get("date");
                    if (!(dateValue instanceof String)) {
                        dateValue = null;
                    }
                    String date = (String) dateValue;
                    if (date != null) {
                        taggedItem.setDate(date);
                    }
                    Object unixtimeValue = map.get("dateUnixtime");
                    if (!(unixtimeValue instanceof Double)) {
                        unixtimeValue = null;
                    }
                    Double unixtime = (Double) unixtimeValue;
                    if (unixtime != null) {
                        // Truncates toward zero and clamps to the int range: 1700000000.9 becomes
                        // 1700000000, and anything over 2147483647 becomes 2147483647.
                        taggedItem.setDateUnixtime((int) unixtime.doubleValue());
                    }
                    Object urlValue = map.get("url");
                    if (!(urlValue instanceof String)) {
                        urlValue = null;
                    }
                    String url = (String) urlValue;
                    if (url != null) {
                        taggedItem.setUrl(url);
                    }
                    Object tagsValue = map.get("tags");
                    // Only the outer value is checked to be a list; its elements are kept as Gson
                    // produced them.
                    if (!(tagsValue instanceof List)) {
                        tagsValue = null;
                    }
                    List tags = (List) tagsValue;
                    if (tags != null) {
                        taggedItem.setTags(tags);
                    }
                    // Each element is appended, even one with no matching fields, so the feed
                    // keeps the response's length and order.
                    feed.getArticles().add(taggedItem);
                }
            }
            return feed;
        }

        @Override
        public TaggedFeed deserialize(Reader reader) {
            Intrinsics.checkNotNullParameter(reader, "reader");
            // All parsing is in the String overload. This overload and the ones below pass their
            // input to the interface's default implementations.
            return ResponseDeserializable.DefaultImpls.deserialize(this, reader);
        }

        @Override
        public TaggedFeed deserialize(byte[] bytes) {
            Intrinsics.checkNotNullParameter(bytes, "bytes");
            return ResponseDeserializable.DefaultImpls.deserialize(this, bytes);
        }

        @Override
        public TaggedFeed deserialize(InputStream inputStream) {
            Intrinsics.checkNotNullParameter(inputStream, "inputStream");
            return ResponseDeserializable.DefaultImpls.deserialize(this, inputStream);
        }

        @Override
        public TaggedFeed deserialize(Response response) {
            Intrinsics.checkNotNullParameter(response, "response");
            return ResponseDeserializable.DefaultImpls.deserialize(this, response);
        }
    }
}
