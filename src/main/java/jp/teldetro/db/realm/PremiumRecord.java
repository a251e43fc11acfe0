/*
 * Stores items from a TaggedFeed as Realm records, looked up by url, with a flag for whether each
 * should be hidden. PremiumDao.savePremium copies each feed item whose url is not yet stored into
 * the default Realm inside one transaction. markHidden later sets the hidden flag on an existing
 * record in its own transaction. isSaved returns true only for a stored record that is hidden or
 * whose dateUnixtime DataExpiry reports as expired. The *Value setters null-check their argument
 * before delegating to the plain setters, and the one-letter overrides return the stored fields
 * for the x0 interface.
 */
package jp.teldetro.db.realm;

import android.util.Log;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.x0;
import io.realm.internal.RealmObjectProxy;

import jp.teldetro.feed.TaggedFeed;
import jp.teldetro.util.DataExpiry;

public class PremiumRecord extends RealmObject implements x0 {
  /**
   * Shared DAO instance; PremiumDao's constructor is private, so outside code reaches the DAO only
   * through this field.
   */
  public static final PremiumDao DAO = new PremiumDao();

  /**
   * @property url           URL pointed to the item
   * @property title         Title of the article
   * @property date          Date of the item
   * @property dateUnixtime  Date of the item in unixtimestamp form
   * @property tags          tags of the article
   * @property hidden        Flag to control whether the article should be shown or not.
   */
  private String url;
  private String title;
  private String date;
  private int dateUnixtime;
  private boolean hidden;
  private RealmList<String> tags;

  public PremiumRecord() {
    // Realm proxies need their object context before any field is set
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    // Defaults: the strings start empty and tags starts as an empty list, while dateUnixtime
    // starts at 0 and hidden at false.
    this.setUrl("");
    this.setTitle("");
    this.setDate("");
    this.setTags(new RealmList());
  }

  public void setDateUnixtime(int value) {
    this.dateUnixtime = value;
  }

  public void setTags(RealmList value) {
    this.tags = value;
  }

  public void setDate(String value) {
    this.date = value;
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
    return this.title;
  }

  /**
   * Writes dateUnixtime through setDateUnixtime; savePremium uses it to store the feed item's unix
   * time.
   */
  public final void setDateUnixtime2(int value) {
    this.setDateUnixtime(value);
  }

  public final void setTagsValue(RealmList<String> value) {
    Intrinsics.checkNotNullParameter(value, "<set-?>");
    this.setTags(value);
  }

  public void setTitle(String value) {
    this.title = value;
  }

  public final void setHiddenFlag(boolean value) {
    this.setHidden(value);
  }

  @Override
  public String c() {
    return this.date;
  }

  @Override
  public int d() {
    return this.dateUnixtime;
  }

  public void setUrl(String value) {
    this.url = value;
  }

  public final void setDateValue(String value) {
    Intrinsics.checkNotNullParameter(value, "<set-?>");
    this.setDate(value);
  }

  public final void setTitleValue(String value) {
    Intrinsics.checkNotNullParameter(value, "<set-?>");
    this.setTitle(value);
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
  public RealmList g() {
    return this.tags;
  }

  /**
   * Both getters read through d() and a(), and isSaved decides with the values they return.
   */
  public final int getDateUnixtimeValue() {
    return this.d();
  }

  public final boolean isHiddenValue() {
    return this.a();
  }

  /**
   * The purpose of the `PremiumDao` class is to provide a data access object for premium articles stored in a Realm database.
   */
  public static final class PremiumDao {
    private PremiumDao() {
    }

    public final void savePremium(TaggedFeed premiumInfo, boolean hidden) {
      Intrinsics.checkNotNullParameter(premiumInfo, "premiumInfo");

      Realm realm = null;
      try {
        realm = Realm.getDefaultInstance();
        // One transaction covers the whole feed, so an exception on any item cancels every insert
        // this call has made so far.
        realm.beginTransaction();

        Iterator iterator = premiumInfo.getArticles().iterator();

        while (iterator.hasNext()) {
          TaggedFeed.TaggedItem item = (TaggedFeed.TaggedItem) iterator.next();
          RealmQuery<PremiumRecord> query = realm.where(PremiumRecord.class);
          query.equalTo("url", item.getUrl());
          // An item whose url is already stored is skipped, so the existing record keeps its
          // fields and its hidden flag unchanged.
          if (query.findFirst() != null) continue;
          PremiumRecord article = new PremiumRecord();
          article.setUrlValue(item.getUrl());
          article.setTitleValue(item.getTitle());
          article.setDateValue(item.getDate());
          article.setDateUnixtime2(item.getDateUnixtime());
          article.setHiddenFlag(hidden);
          // The tags go into a new unmanaged RealmList, and copyToRealm then stores the record
          // together with that list.
          RealmList<String> tagList = new RealmList<>();
          tagList.addAll(item.getTags());
          article.setTagsValue(tagList);
          realm.copyToRealm(article);
        }

        realm.commitTransaction();
      } catch (Exception e) {
        // The failure is logged and not rethrown, so the caller gets no sign that the save did not
        // happen.
        Log.d("PremiumDb", e.getMessage(), e);
        if (realm != null) realm.cancelTransaction();
      }

    }

    public final boolean isSaved(String url) {
      Intrinsics.checkNotNullParameter(url, "url");

      try {
        Realm instance = Realm.getDefaultInstance();
        RealmQuery<PremiumRecord> query = instance.where(PremiumRecord.class);
        query.equalTo("url", url);
        PremiumRecord article = query.findFirst();
        if (article != null) {
          boolean result = false;
          // Example: for a stored record with hidden false, the result equals
          // DataExpiry.isExpired(dateUnixtime); a missing record or any exception gives false.
          if (article.isHiddenValue() || DataExpiry.INSTANCE.isExpired(article.getDateUnixtimeValue())) {
            result = true;
          }

          return result;
        } else {
          return false;
        }
      } catch (Exception e) {
        Log.d("PremiumDb", e.getMessage(), e);
        return false;
      }
    }

    public final void markHidden(String url) {
      Intrinsics.checkNotNullParameter(url, "url");

      try {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<PremiumRecord> query = realm.where(PremiumRecord.class);
        query.equalTo("url", url);
        PremiumRecord article = query.findFirst();
        // An unknown url changes nothing, because the transaction is opened only after a record is
        // found.
        if (article != null) {
          realm.beginTransaction();
          article.setHiddenFlag(true);
          realm.commitTransaction();
        }
      } catch (Exception e) {
        Log.d("PremiumDb", e.getMessage(), e);
      }

    }
  }
}
