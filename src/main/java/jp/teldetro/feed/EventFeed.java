/*
 * Models a flat list of events built from a grouped JSON response through Fuel's deserializer
 * interface. The String parser reads "allEventArray" with Gson and walks each group in order. For
 * every group with a string "title", it turns each entry of the group's "eventArray" into an Event
 * whose category is that title. For example, group A with e1 and e2, an untitled group with e3,
 * and group B with e4 yield e1, e2 and e4 with categories A, A and B. The other overloads defer to
 * the interface's default implementations.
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

public final class EventFeed {
    /**
     * Filled only by the parser through getEvents(), which returns this same mutable list. Events
     * from all groups are appended in response order, with no grouping kept except the category.
     */
    private List<Event> events = new ArrayList<>();

    public final List<Event> getEvents() {
        return this.events;
    }

    public static final class Event {
        private String category = "";
        /**
         * Stays 0 unless the entry holds a JSON number for dateUnixtime; a present number is
         * truncated to an int when set.
         */
        private int dateUnixtime;
        private String date = "";
        private String title = "";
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

        public final void setCategory(String v) {
            Intrinsics.checkNotNullParameter(v, "<set-?>");
            this.category = v;
        }

        public final String getCategory() {
            return this.category;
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

    // Turns the JSON response into events, each tagged with its group's title as category
    public static final class EventFeedParser implements ResponseDeserializable<EventFeed> {
        @Override
        public EventFeed deserialize(String content) {
            Intrinsics.checkNotNullParameter(content, "content");
            // Given Map.class, Gson returns a Map and represents every JSON number as a Double,
            // which the dateUnixtime check below depends on.
            Object jsonAsMap = new com.google.gson.Gson().fromJson(content, Map.class);
            EventFeed feed = new EventFeed();
            Intrinsics.checkNotNullExpressionValue(jsonAsMap, "contentJson");
            Object allEvents = ((Map) jsonAsMap).get("allEventArray");
            // A missing or non-list "allEventArray" leaves this null and yields an empty feed.
            List list = (List) (!(allEvents instanceof List) ? null : allEvents);
            if (list != null) {
                // The unchecked cast reads each group as a Map, so a group that is not a JSON
                // object throws ClassCastException here and aborts the parse.
                for (Map group : (List<Map>) list) {
                    Object groupTitle = group.get("title");
                    if (!(groupTitle instanceof String)) {
                        groupTitle = null;
                    }
                    String category = (String) groupTitle;
                    // A group whose title is missing or not a string is skipped together with all
                    // of its events.
                    if (category != null) {
                        Object eventArray = group.get("eventArray");
                        // A titled group whose "eventArray" is missing or not a list adds nothing.
                        List events = (List) (!(eventArray instanceof List) ? null : eventArray);
                        if (events != null) {
                            for (Map entry : (List<Map>) events) {
                                Event event = new Event();
                                // The category is set before any other field, so every event
                                // carries its group's title even when its own fields are all
                                // missing.
                                event.setCategory(category);
                                Object titleValue = entry.get("title");
                                if (!(titleValue instanceof String)) {
                                    titleValue = null;
                                }
                                String title = (String) titleValue;
                                if (title != null) {
                                    event.setTitle(title);
                                }
                                Object dateValue = entry.get("date");
                                if (!(dateValue instanceof String)) {
                                    dateValue = null;
                                }
                                String date = (String) dateValue;
                                if (date != null) {
                                    event.setDate(date);
                                }
                                Object unixtimeValue = entry.get("dateUnixtime");
                                if (!(unixtimeValue instanceof Double)) {
                                    unixtimeValue = null;
                                }
                                Double unixtime = (Double) unixtimeValue;
                                if (unixtime != null) {
                                    // Truncates toward zero and clamps to the int range, e.g.
                                    // 1700000000.5 becomes 1700000000.
                                    event.setDateUnixtime((int) unixtime.doubleValue());
                                }
                                Object urlValue = entry.get("url");
                                if (!(urlValue instanceof String)) {
                                    urlValue = null;
                                }
                                String url = (String) urlValue;
                                if (url != null) {
                                    event.setUrl(url);
                                }
                                // Each entry of a titled group is added, even one with no readable
                                // fields, which then holds only its category.
                                feed.getEvents().add(event);
                            }
                        }
                    }
                }
            }
            return feed;
        }

        @Override
        public EventFeed deserialize(Reader reader) {
            Intrinsics.checkNotNullParameter(reader, "reader");
            // Only the String overload parses here. This overload and the ones below pass their
            // input to the interface's default implementations.
            return ResponseDeserializable.DefaultImpls.deserialize(this, reader);
        }

        @Override
        public EventFeed deserialize(byte[] bytes) {
            Intrinsics.checkNotNullParameter(bytes, "bytes");
            return ResponseDeserializable.DefaultImpls.deserialize(this, bytes);
        }

        @Override
        public EventFeed deserialize(InputStream inputStream) {
            Intrinsics.checkNotNullParameter(inputStream, "inputStream");
            return ResponseDeserializable.DefaultImpls.deserialize(this, inputStream);
        }

        @Override
        public EventFeed deserialize(Response response) {
            Intrinsics.checkNotNullParameter(response, "response");
            return ResponseDeserializable.DefaultImpls.deserialize(this, response);
        }
    }
}
