package jp.teldetro.db.realm;

import android.util.Log;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.v0;
import io.realm.internal.RealmObjectProxy;

import jp.teldetro.feed.KeywordFeed;
import jp.teldetro.util.DataExpiry;

/**
 * Stored podcast, one per mp3 URL. Unlike the other records it is matched by mp3, not by link.
 */
public class PodcastRecord extends RealmObject implements v0 {
  public static final PodcastDao DAO = new PodcastDao();

  /**
   * @property mp3           URL pointed to the mp3 file
   * @property title         Title of the Podcast
   * @property date          Date of the podcast
   * @property dateUnixtime  Date of the podcast in unixtimestamp form
   * @property date2          Date of the podcast
   * @property dateUnixtime2  Date of the podcast in unixtimestamp form
   * @property link          URL of the podcast
   * @property hidden        Flag that controls whether the item should be displayed or not.
   */
  private String mp3;
  private String title;
  private String date;
  private int dateUnixtime;
  private String date2;
  private int dateUnixtime2;
  private String link;
  private boolean hidden;

  public PodcastRecord() {
    // Realm proxies need their object context before any field is set
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    // Strings start empty rather than null, so a new record holds no null strings until a setter
    // stores one.
    this.setMp3("");
    this.setTitle("");
    this.setDate("");
    this.setDate2("");
    this.setLink("");
  }

  public void setDateUnixtime(int value) {
    this.dateUnixtime = value;
  }

  public void setDate(String value) {
    this.date = value;
  }

  public void setHidden(boolean value) {
    this.hidden = value;
  }

  public void setDateUnixtime2(int value) {
    this.dateUnixtime2 = value;
  }

  public void setDate2(String value) {
    this.date2 = value;
  }

  public final void setHiddenFlag(boolean value) {
    this.setHidden(value);
  }

  public final void setDateUnixtimeValue(int value) {
    this.setDateUnixtime(value);
  }

  public void setLink(String value) {
    this.link = value;
  }

  public final void setDateUnixtime2Value(int value) {
    this.setDateUnixtime2(value);
  }

  public void setMp3(String value) {
    this.mp3 = value;
  }

  public void setTitle(String value) {
    this.title = value;
  }

  public final void setDateValue(String value) {
    Intrinsics.checkNotNullParameter(value, "<set-?>");
    this.setDate(value);
  }

  public final void setDate2Value(String value) {
    Intrinsics.checkNotNullParameter(value, "<set-?>");
    this.setDate2(value);
  }

  public final void setLinkValue(String value) {
    Intrinsics.checkNotNullParameter(value, "<set-?>");
    this.setLink(value);
  }

  public final void setMp3Value(String value) {
    Intrinsics.checkNotNullParameter(value, "<set-?>");
    this.setMp3(value);
  }

  public final void setTitleValue(String value) {
    Intrinsics.checkNotNullParameter(value, "<set-?>");
    this.setTitle(value);
  }

  @Override
  public boolean a() {
    return this.hidden;
  }

  @Override
  public String b() {
    return this.title;
  }

  @Override
  public String c() {
    return this.date;
  }

  @Override
  public int d() {
    return this.dateUnixtime;
  }

  @Override
  public int k() {
    return this.dateUnixtime2;
  }

  @Override
  public String l() {
    return this.date2;
  }

  @Override
  public String n() {
    return this.link;
  }

  @Override
  public String o() {
    return this.mp3;
  }

  public final int getDateUnixtimeValue() {
    return this.d();
  }

  public final boolean isHiddenValue() {
    return this.a();
  }

  /**
   * The purpose of the `saveFeed` function is to save podcasts into the database.
   * The `saveItem` function saves one podcast, in its own transaction unless a Realm is passed in.
   * The `markHidden` function is used to mark a podcast as hidden in the database.
   * The `isSaved` function is used to check if a stored podcast is hidden or expired.
   */
  public static final class PodcastDao {
    private PodcastDao() {
    }

    /**
     * When realm is null this method gets its own instance and begins and ends the transaction
     * itself. When a realm is passed, the caller owns the transaction, and this method neither
     * begins nor ends it. saveFeed relies on that to write a whole feed in one transaction.
     */
    public final void saveItem(KeywordFeed.KeywordItem podcast, boolean hidden, Realm realm) {
      Intrinsics.checkNotNullParameter(podcast, "podcast");
      Realm instance = null;

      try {
        instance = realm == null ? Realm.getDefaultInstance() : realm;
        if (instance != null) {
          if (realm == null) {
            instance.beginTransaction();
          }

          RealmQuery<PodcastRecord> query = instance.where(PodcastRecord.class);
          query.equalTo("mp3", podcast.getMp3());
          // A record already stored under this mp3 is left untouched, hidden flag included.
          if (query.findFirst() == null) {
            PodcastRecord record = new PodcastRecord();
            record.setMp3Value(podcast.getMp3());
            record.setTitleValue(podcast.getTitle());
            record.setDateValue(podcast.getDate());
            record.setDateUnixtimeValue(podcast.getDateUnixtime());
            // date2 and dateUnixtime2 receive the same feed date values as date and dateUnixtime.
            record.setDate2Value(podcast.getDate());
            record.setDateUnixtime2Value(podcast.getDateUnixtime());
            record.setDateValue(podcast.getDate());
            record.setLinkValue(podcast.getLink());
            record.setHiddenFlag(hidden);
            instance.copyToRealm(record);
          }

          // Only finish the transaction that this call began itself. A caller's transaction stays
          // open for its next items.
          if (realm == null) {
            instance.commitTransaction();
          }
        }

      } catch (Exception e) {
        // Failures are logged and not rethrown, so a bad item does not raise an error to the
        // caller. Only a transaction this call began is cancelled; a caller's stays open.
        Log.d("PodcastDb", e.getMessage(), e);
        if (instance != null && realm == null) instance.cancelTransaction();
      }
    }

    /**
     * Saves all items inside one transaction by passing the instance to saveItem. A bad item is
     * logged and skipped by saveItem, and the rest of the feed is still written.
     */
    public final void saveFeed(KeywordFeed podcastInfo, boolean hidden) {
      Intrinsics.checkNotNullParameter(podcastInfo, "podcastInfo");
      Realm instance = null;

      try {
        instance = Realm.getDefaultInstance();
        instance.beginTransaction();

        Iterator iterator = podcastInfo.getItems().iterator();
        while (iterator.hasNext()) {
          KeywordFeed.KeywordItem item = (KeywordFeed.KeywordItem) iterator.next();
          saveItem(item, hidden, instance);
        }

        instance.commitTransaction();
      } catch (Exception e) {
        Log.d("PodcastDb", e.getMessage(), e);
        if (instance != null) instance.cancelTransaction();
      }

    }

    /**
     * True only when a record with this mp3 exists and is hidden or expired by dateUnixtime;
     * dateUnixtime2 is not checked. A missing record or any exception gives false.
     */
    public final boolean isSaved(String mp3) {
      Intrinsics.checkNotNullParameter(mp3, "mp3");

      try {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<PodcastRecord> query = realm.where(PodcastRecord.class);
        query.equalTo("mp3", mp3);
        PodcastRecord article = query.findFirst();
        if (article != null) {
          boolean result = false;
          if (article.isHiddenValue() || DataExpiry.INSTANCE.isExpired(article.getDateUnixtimeValue())) {
            result = true;
          }

          return result;
        } else {
          return false;
        }
      } catch (Exception e) {
        Log.d("PodcastDb", e.getMessage(), e);
        return false;
      }
    }

    /**
     * Marks an existing podcast hidden. An unknown mp3 opens no transaction.
     */
    public final void markHidden(String mp3) {
      Intrinsics.checkNotNullParameter(mp3, "mp3");

      try {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<PodcastRecord> query = realm.where(PodcastRecord.class);
        query.equalTo("mp3", mp3);
        PodcastRecord article = query.findFirst();
        if (article != null) {
          realm.beginTransaction();
          article.setHiddenFlag(true);
          realm.commitTransaction();
        }
      } catch (Exception e) {
        Log.d("PodcastDb", e.getMessage(), e);
      }

    }
  }
}
