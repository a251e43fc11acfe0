/*
 * Models a list of keyword items built from a JSON response through Fuel's deserializer interface.
 * The String parser reads the root's "array" with Gson and turns each element into a KeywordItem.
 * It copies title, date, dateUnixtime, keyword, mp3 and link when each has the expected JSON type,
 * then appends the item in response order. A missing or mistyped field keeps its default of "" or
 * 0. The remaining overloads hand their input to the interface's default implementations.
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

public final class KeywordFeed {
    /**
     * Filled only by the parser through getItems(), which returns this same mutable list rather
     * than a copy.
     */
    private List<KeywordItem> items = new ArrayList<>();

    public final List<KeywordItem> getItems() {
        return this.items;
    }

    public static final class KeywordItem {
        /**
         * Stays 0 when the element has no numeric dateUnixtime; otherwise holds the JSON number
         * truncated to an int.
         */
        private int dateUnixtime;
        private String date = "";
        private String title = "";
        private String keyword = "";
        /**
         * Holds the element's "mp3" string exactly as given; nothing here checks its format.
         */
        private String mp3 = "";
        private String link = "";

        public final String getDate() {
            return this.date;
        }

        public final void setDateUnixtime(int i) {
            this.dateUnixtime = i;
        }

        public final void setDate(String v) {
            Intrinsics.checkNotNullParameter(v, "<set-?>");
            this.date = v;
        }

        public final int getDateUnixtime() {
            return this.dateUnixtime;
        }

        public final void setMp3Bytes(int i) {
            // the size is not kept
        }

        public final void setKeyword(String v) {
            Intrinsics.checkNotNullParameter(v, "<set-?>");
            this.keyword = v;
        }

        public final String getKeyword() {
            return this.keyword;
        }

        public final void setLink(String v) {
            Intrinsics.checkNotNullParameter(v, "<set-?>");
            this.link = v;
        }

        public final String getLink() {
            return this.link;
        }

        public final void setMp3(String v) {
            Intrinsics.checkNotNullParameter(v, "<set-?>");
            this.mp3 = v;
        }

        public final String getMp3() {
            return this.mp3;
        }

        public final void setTitle(String v) {
            Intrinsics.checkNotNullParameter(v, "<set-?>");
            this.title = v;
        }

        public final String getTitle() {
            return this.title;
        }
    }

    // Turns the JSON "array" response into keyword items
    public static final class KeywordFeedParser implements ResponseDeserializable<KeywordFeed> {
        @Override
        public KeywordFeed deserialize(String content) {
            Intrinsics.checkNotNullParameter(content, "content");
            // Given Map.class, Gson returns a Map whose JSON numbers are all Doubles, which is why
            // numeric keys below are tested with instanceof Double.
            Object jsonAsMap = new com.google.gson.Gson().fromJson(content, Map.class);
            KeywordFeed feed = new KeywordFeed();
            // If Gson returns null, this check throws before the root is cast.
            Intrinsics.checkNotNullExpressionValue(jsonAsMap, "contentJson");
            Object array = ((Map) jsonAsMap).get("array");
            // A missing or non-list "array" leaves this null, so the method returns an empty feed
            // rather than failing.
            List list = (List) (!(array instanceof List) ? null : array);
            if (list != null) {
                for (Object obj : list) {
                    // Each element must be a JSON object; any other value makes this cast throw
                    // ClassCastException, and the whole parse fails with no partial result.
                    Map map = (Map) obj;
                    KeywordItem keywordItem = new KeywordItem();
                    Object titleValue = map.get("title");
                    if (!(titleValue instanceof String)) {
                        titleValue = null;
                    }
                    String title = (String) titleValue;
                    if (title != null) {
                        keywordItem.setTitle(title);
                    }
                    Object dateValue = map.get("date");
                    if (!(dateValue instanceof String)) {
                        dateValue = null;
                    }
                    String date = (String) dateValue;
                    if (date != null) {
                        keywordItem.setDate(date);
                    }
                    Object unixtimeValue = map.get("dateUnixtime");
                    if (!(unixtimeValue instanceof Double)) {
                        unixtimeValue = null;
                    }
                    Double unixtime = (Double) unixtimeValue;
                    if (unixtime != null) {
                        // Truncates toward zero and clamps to the int range: 1700000000.7 becomes
                        // 1700000000, and values above 2147483647 become 2147483647.
                        keywordItem.setDateUnixtime((int) unixtime.doubleValue());
                    }
                    Object keywordValue = map.get("keyword");
                    if (!(keywordValue instanceof String)) {
                        keywordValue = null;
                    }
                    String keyword = (String) keywordValue;
                    if (keyword != null) {
                        keywordItem.setKeyword(keyword);
                    }
                    Object mp3Value = map.get("mp3");
                    if (!(mp3Value instanceof String)) {
                        mp3Value = null;
                    }
                    String mp3 = (String) mp3Value;
                    if (mp3 != null) {
                        keywordItem.setMp3(mp3);
                    }
                    Object mp3BytesValue = map.get("mp3Bytes");
                    if (!(mp3BytesValue instanceof Double)) {
                        mp3BytesValue = null;
                    }
                    Double mp3Bytes = (Double) mp3BytesValue;
                    if (mp3Bytes != null) {
                        keywordItem.setMp3Bytes((int) mp3Bytes.doubleValue());
                    }
                    Object linkValue = map.get("link");
                    if (!(linkValue instanceof String)) {
                        linkValue = null;
                    }
                    String link = (String) linkValue;
                    if (link != null) {
                        keywordItem.setLink(link);
                    }
                    // Every element is appended, even one with no usable fields, so the item count
                    // matches the number of elements in the response.
                    feed.getItems().add(keywordItem);
                }
            }
            return feed;
        }

        @Override
        public KeywordFeed deserialize(Reader reader) {
            Intrinsics.checkNotNullParameter(reader, "reader");
            // Parsing lives only in the String overload. This overload and the ones below pass
            // their input to the interface's default implementations.
            return ResponseDeserializable.DefaultImpls.deserialize(this, reader);
        }

        @Override
        public KeywordFeed deserialize(byte[] bytes) {
            Intrinsics.checkNotNullParameter(bytes, "bytes");
            return ResponseDeserializable.DefaultImpls.deserialize(this, bytes);
        }

        @Override
        public KeywordFeed deserialize(InputStream inputStream) {
            Intrinsics.checkNotNullParameter(inputStream, "inputStream");
            return ResponseDeserializable.DefaultImpls.deserialize(this, inputStream);
        }

        @Override
        public KeywordFeed deserialize(Response response) {
            Intrinsics.checkNotNullParameter(response, "response");
            return ResponseDeserializable.DefaultImpls.deserialize(this, response);
        }
    }
}
