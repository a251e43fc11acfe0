package jp.teldetro.feed;

import c.d.b.a.c.w;
import c.d.b.a.c.x;

import d.e0.d.l;

import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class EventFeed {
    private List<Event> events = new ArrayList<>();

    /**
     * Returns the live list, not a copy. The parser fills it through this getter, and any change a
     * caller makes alters the feed.
     */
    public final List<Event> getEvents() {
        return this.events;
    }

    public static final class Event {
        private String category = "";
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
            l.c(v, "<set-?>");
            this.date = v;
        }

        public final int getDateUnixtime() {
            return this.dateUnixtime;
        }

        public final void setCategory(String v) {
            l.c(v, "<set-?>");
            this.category = v;
        }

        public final String getCategory() {
            return this.category;
        }

        public final void setTitle(String v) {
            l.c(v, "<set-?>");
            this.title = v;
        }

        public final String getTitle() {
            return this.title;
        }

        public final void setUrl(String v) {
            l.c(v, "<set-?>");
            this.url = v;
        }

        public final String getUrl() {
            return this.url;
        }
    }

    // Turns the JSON response into events, each tagged with its group's title as category
    public static final class EventFeedParser implements x<EventFeed> {
        @Override
        public EventFeed a(String content) {
            l.c(content, "content");
            Object jsonAsMap = new c.e.d.e_2().a(content, Map.class);
            EventFeed feed = new EventFeed();
            l.b(jsonAsMap, "contentJson");
            // The cast needs a top-level JSON object. A missing or non-list "allEventArray" gives
            // an empty feed rather than an error.
            Object allEvents = ((Map) jsonAsMap).get("allEventArray");
            List list = (List) (!(allEvents instanceof List) ? null : allEvents);
            if (list != null) {
                // Each group must be a JSON object, or the cast throws ClassCastException and the
                // whole parse fails. Events keep group order, then their order within the group.
                for (Map group : (List<Map>) list) {
                    Object groupTitle = group.get("title");
                    if (!(groupTitle instanceof String)) {
                        groupTitle = null;
                    }
                    String category = (String) groupTitle;
                    // A group without a string title is skipped along with all its events, because
                    // every event takes its category from it.
                    if (category != null) {
                        Object eventArray = group.get("eventArray");
                        List events = (List) (!(eventArray instanceof List) ? null : eventArray);
                        if (events != null) {
                            // Entries follow the same rule: a non-object entry aborts the parse.
                            for (Map entry : (List<Map>) events) {
                                // An entry becomes an event even when none of its keys match.
                                // Absent or wrongly typed fields keep "" or 0, so getters never
                                // return null.
                                Event event = new Event();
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
                                // Only a Double is accepted. A number boxed as any other type is
                                // ignored and dateUnixtime stays 0.
                                if (!(unixtimeValue instanceof Double)) {
                                    unixtimeValue = null;
                                }
                                Double unixtime = (Double) unixtimeValue;
                                if (unixtime != null) {
                                    // The cast truncates and clamps: 1500000000.9 becomes
                                    // 1500000000, and anything above 2147483647 becomes
                                    // Integer.MAX_VALUE.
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
                                feed.getEvents().add(event);
                            }
                        }
                    }
                }
            }
            return feed;
        }

        @Override
        public EventFeed a(Reader reader) {
            l.c(reader, "reader");
            return x.a_2.a(this, reader);
        }

        @Override
        public EventFeed a(byte[] bytes) {
            l.c(bytes, "bytes");
            return x.a_2.a(this, bytes);
        }

        @Override
        public EventFeed a(InputStream inputStream) {
            l.c(inputStream, "inputStream");
            return x.a_2.a(this, inputStream);
        }

        @Override
        public EventFeed a(w response) {
            l.c(response, "response");
            return x.a_2.a(this, response);
        }
    }
}
