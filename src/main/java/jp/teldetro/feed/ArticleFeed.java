/*
 * Models a list of articles and builds it from a JSON response through Fuel's deserializer
 * interface. The String overload reads the root object's "array" with Gson. For each element it
 * creates one Article, copies every known field whose JSON type matches, and appends the Article
 * in response order. Missing or mistyped fields keep their defaults of "" or 0, so no string field
 * is ever null. The other overloads pass their input to the interface's default implementations.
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

public final class ArticleFeed {
    /**
     * Starts empty and is filled only by the parser, which appends through getArticles(). The
     * getter returns this same mutable list rather than a copy, so callers see and can change the
     * stored articles.
     */
    private List<Article> articles = new ArrayList<>();

    public final List<Article> getArticles() {
        return this.articles;
    }

    public static final class Article {
        /**
         * Stays 0 unless the element holds a JSON number for dateUnixtime, so a missing value
         * cannot be told apart from a real 0.
         */
        private int dateUnixtime;
        private String title = "";
        private String date = "";
        private String thumbnail = "";
        private String url = "";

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

        public final void setThumbnail(String v) {
            Intrinsics.checkNotNullParameter(v, "<set-?>");
            this.thumbnail = v;
        }

        public final String getThumbnail() {
            return this.thumbnail;
        }

        public final void setTitle(String v) {
            Intrinsics.checkNotNullParameter(v, "<set-?>");
            this.title = v;
        }

        public final String getTitle() {
            return this.title;
        }

        public final void setUrl(String v) {
            Intrinsics.checkNotNullParameter(v, "<set-?>");
            this.url = v;
        }

        public final String getUrl() {
            return this.url;
        }
    }

    // Turns the JSON "array" response into articles
    public static final class ArticleFeedParser implements ResponseDeserializable<ArticleFeed> {
        @Override
        public ArticleFeed deserialize(String content) {
            Intrinsics.checkNotNullParameter(content, "content");
            // Given Map.class, Gson builds a Map for the JSON object and turns every JSON number
            // inside it into a Double, which is why numeric fields below are tested with
            // instanceof Double.
            Object jsonAsMap = new com.google.gson.Gson().fromJson(content, Map.class);
            ArticleFeed feed = new ArticleFeed();
            // If Gson returns null, this check throws before the root is cast.
            Intrinsics.checkNotNullExpressionValue(jsonAsMap, "contentJson");
            Object array = ((Map) jsonAsMap).get("array");
            // A missing or non-list "array" leaves this null, and the method returns an empty feed
            // instead of failing.
            List list = (List) (!(array instanceof List) ? null : array);
            if (list != null) {
                for (Object obj : list) {
                    // Each element must be a JSON object. Any other element makes this cast throw
                    // ClassCastException, which ends the whole parse without returning a partial
                    // feed.
                    Map map = (Map) obj;
                    Article article = new Article();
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
                        // The cast truncates toward zero and clamps to the int range: 1700000000.9
                        // becomes 1700000000, and anything above 2147483647 becomes 2147483647.
                        article.setDateUnixtime((int) unixtime.doubleValue());
                    }
                    Object thumbnailValue = map.get("thumbnail");
                    if (!(thumbnailValue instanceof String)) {
                        thumbnailValue = null;
                    }
                    String thumbnail = (String) thumbnailValue;
                    if (thumbnail != null) {
                        article.setThumbnail(thumbnail);
                    }
                    Object urlValue = map.get("url");
                    if (!(urlValue instanceof String)) {
                        urlValue = null;
                    }
                    String url = (String) urlValue;
                    if (url != null) {
                        article.setUrl(url);
                    }
                    // Every element is appended, even one with no matching fields, so the feed
                    // keeps the response's length and order.
                    feed.getArticles().add(article);
                }
            }
            return feed;
        }

        @Override
        public ArticleFeed deserialize(Reader reader) {
            Intrinsics.checkNotNullParameter(reader, "reader");
            // Only the String overload holds parsing logic in this class. This overload and the
            // ones below hand their input to the interface's default implementations.
            return ResponseDeserializable.DefaultImpls.deserialize(this, reader);
        }

        @Override
        public ArticleFeed deserialize(byte[] bytes) {
            Intrinsics.checkNotNullParameter(bytes, "bytes");
            return ResponseDeserializable.DefaultImpls.deserialize(this, bytes);
        }

        @Override
        public ArticleFeed deserialize(InputStream inputStream) {
            Intrinsics.checkNotNullParameter(inputStream, "inputStream");
            return ResponseDeserializable.DefaultImpls.deserialize(this, inputStream);
        }

        @Override
        public ArticleFeed deserialize(Response response) {
            Intrinsics.checkNotNullParameter(response, "response");
            return ResponseDeserializable.DefaultImpls.deserialize(this, response);
        }
    }
}
