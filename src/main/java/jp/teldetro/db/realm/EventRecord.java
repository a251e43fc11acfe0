package jp.teldetro.db.realm;

import android.util.Log;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.p0;
import io.realm.internal.RealmObjectProxy;

import jp.teldetro.feed.EventFeed;
import jp.teldetro.util.DataExpiry;

/**
 * Stored event, one per url; the DAO below matches records by the url field only.
 */
public class EventRecord extends RealmObject implements p0 {
  public static final EventDao DAO = new EventDao();

  /**
   * @property url           URL pointed to the event
   * @property title         Category of the event
   * @property thumbnail     Title of the event
   * @property subtitle      Date of the event
   * @property order         Date of the event in unixtimestamp form
   * @property hidden        Flag to control whether the item should be shown or not.
   */
  private String url;
  private String title;
  private String thumbnail;
  private String subtitle;
  private int order;
  private boolean hidden;

  public EventRecord() {
    // Realm proxies need their object context before any field is set
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    // String fields start empty rather than null, so a fresh record has no null strings until a
    // setter stores one.
    this.setUrl("");
    this.setTitle("");
    this.setThumbnail("");
    this.setSubtitle("");
  }

  public void setOrder(int value) {
    this.order = value;
  }

  public void setSubtitle(String value) {
    this.subtitle = value;
  }

  public void setHidden(boolean value) {
    this.hidden = value;
  }

  @Override
  public boolean a() {
    return this.hidden;
  }

  @Override
  public String b() {
    return this.thumbnail;
  }

  public void setTitle(String value) {
    this.title = value;
  }

  public final void setHiddenFlag(boolean value) {
    this.setHidden(value);
  }

  public final void setOrder2(int value) {
    this.setOrder(value);
  }

  @Override
  public String c() {
    return this.subtitle;
  }

  public void setThumbnail(String value) {
    this.thumbnail = value;
  }

  @Override
  public int d() {
    return this.order;
  }

  public void setUrl(String value) {
    this.url = value;
  }

  public final void setSubtitleValue(String value) {
    Intrinsics.checkNotNullParameter(value, "<set-?>");
    this.setSubtitle(value);
  }

  public final void setTitleValue(String value) {
    Intrinsics.checkNotNullParameter(value, "<set-?>");
    this.setTitle(value);
  }

  public final void setThumbnailValue(String value) {
    Intrinsics.checkNotNullParameter(value, "<set-?>");
    this.setThumbnail(value);
  }

  public final void setUrlValue(String value) {
    Intrinsics.checkNotNullParameter(value, "<set-?>");
    this.setUrl(value);
  }

  @Override
  public String f() {
    return this.url;
  }

  @Override
  public String j() {
    return this.title;
  }

  public final int getOrderValue() {
    return this.d();
  }

  public final boolean isHiddenValue() {
    return this.a();
  }

  /**
   * The purpose of the `saveEvents` function is to save the events that are not stored yet into the database.
   * The `markHidden` function is used to mark a event as hidden in the database.
   * The `isSaved` function is used to check if a stored event is hidden or expired.
   */
  public static final class EventDao {
    private EventDao() {
    }

    /**
     * Inserts only events whose url has no stored record yet. An existing record keeps its fields
     * and hidden flag untouched, and every new record gets the same hidden value. Any exception is
     * logged and not rethrown.
     */
    public final void saveEvents(EventFeed eventInfo, boolean hidden) {
      Intrinsics.checkNotNullParameter(eventInfo, "eventInfo");

      Realm realm = null;
      try {
        realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        Iterator iterator = eventInfo.getEvents().iterator();

        while (iterator.hasNext()) {
          EventFeed.Event event = (EventFeed.Event) iterator.next();
          RealmQuery<EventRecord> query = realm.where(EventRecord.class);
          query.equalTo("url", event.getUrl());
          // Skipping on a url match is what keeps one record per url.
          if (query.findFirst() != null) continue;
          EventRecord article = new EventRecord();
          article.setUrlValue(event.getUrl());
          // The category goes into title, the event title into thumbnail and the date into
          // subtitle, as the field list above describes.
          article.setTitleValue(event.getCategory());
          article.setThumbnailValue(event.getTitle());
          article.setSubtitleValue(event.getDate());
          // order holds the date as a unix timestamp and is what isSaved checks for expiry.
          article.setOrder2(event.getDateUnixtime());
          article.setHiddenFlag(hidden);
          realm.copyToRealm(article);
        }

        realm.commitTransaction();
      } catch (Exception e) {
        Log.d("EventDb", e.getMessage(), e);
        if (realm != null) realm.cancelTransaction();
      }

    }

    /**
     * True only when a record with this url exists and is hidden or expired by its order value. A
     * missing record or any exception gives false.
     */
    public final boolean isSaved(String url) {
      Intrinsics.checkNotNullParameter(url, "url");

      try {
        Realm instance = Realm.getDefaultInstance();
        RealmQuery<EventRecord> query = instance.where(EventRecord.class);
        query.equalTo("url", url);
        EventRecord article = query.findFirst();
        if (article != null) {
          boolean result = false;
          if (article.isHiddenValue() || DataExpiry.INSTANCE.isExpired(article.getOrderValue())) {
            result = true;
          }

          return result;
        } else {
          return false;
        }
      } catch (Exception e) {
        Log.d("EventDb", e.getMessage(), e);
        return false;
      }
    }

    /**
     * Sets hidden on an existing record. An unknown url changes nothing and opens no transaction.
     */
    public final void markHidden(String url) {
      Intrinsics.checkNotNullParameter(url, "url");

      try {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<EventRecord> query = realm.where(EventRecord.class);
        query.equalTo("url", url);
        EventRecord article = query.findFirst();
        if (article != null) {
          realm.beginTransaction();
          article.setHiddenFlag(true);
          realm.commitTransaction();
        }
      } catch (Exception e) {
        Log.d("EventDb", e.getMessage(), e);
      }

    }
  }
}
