package jp.teldetro.db.realm;

import android.util.Log;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.t0;
import io.realm.internal.RealmObjectProxy;

import jp.teldetro.feed.TagArticleFeed;
import jp.teldetro.util.DataExpiry;

/**
 * Stored news article with its tags, one per url; the DAO matches records only by url.
 */
public class NewsRecord extends RealmObject implements t0 {
  public static final NewsDao DAO = new NewsDao();

  /**
   * @property url           URL pointed to the item
   * @property title         Title of the article
   * @property date          Date of the item
   * @property dateUnixtime  Date of the item in unixtimestamp form
   * @property tags          tags of the item
   * @property hidden        Flag to control whether the item should be shown or not.
   */
  private String url;
  private String title;
  private String date;
  private int dateUnixtime;
  private boolean hidden;
  private RealmList<String> tags;

  public NewsRecord() {
    // Realm proxies need their object context before any field is set
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    // Strings start empty and tags start as an empty list, so a new record holds no null fields
    // until a setter stores one.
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

  public final int getDateUnixtimeValue() {
    return this.d();
  }

  public final boolean isHiddenValue() {
    return this.a();
  }

  /**
   * The purpose of the `NewsDao` class is to provide a data access object for news articles stored in a Realm database.
   * The `saveArticles` function is used to save the articles that are not stored yet into the database.
   * The `markHidden` function is used to mark a article as hidden in the database.
   * The `isSaved` function is used to check if a stored article is hidden or expired.
   */
  public static final class NewsDao {
    private NewsDao() {
    }

    /**
     * Adds only articles whose url is not stored yet. Records already present keep their fields,
     * tags and hidden flag, and all new records take the given hidden value. Any exception is
     * logged and not rethrown.
     */
    public final void saveArticles(TagArticleFeed newsInfo, boolean hidden) {
      Intrinsics.checkNotNullParameter(newsInfo, "newsInfo");

      Realm realm = null;
      try {
        realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        Iterator iterator = newsInfo.getArticles().iterator();

        while (iterator.hasNext()) {
          TagArticleFeed.TagArticle item = (TagArticleFeed.TagArticle) iterator.next();
          RealmQuery<NewsRecord> query = realm.where(NewsRecord.class);
          query.equalTo("url", item.getUrl());
          // A url match skips the item entirely, so tags of an existing article are never
          // refreshed here.
          if (query.findFirst() != null) continue;
          NewsRecord article = new NewsRecord();
          article.setUrlValue(item.getUrl());
          article.setTitleValue(item.getTitle());
          article.setDateValue(item.getDate());
          article.setDateUnixtime2(item.getDateUnixtime());
          article.setHiddenFlag(hidden);
          // Each article gets its own new list, filled with a copy of the feed's tags rather than
          // the feed list itself.
          RealmList<String> tagList = new RealmList<>();
          tagList.addAll(item.getTags());
          article.setTagsValue(tagList);
          realm.copyToRealm(article);
        }

        realm.commitTransaction();
      } catch (Exception e) {
        Log.d("NewsDb", e.getMessage(), e);
        if (realm != null) realm.cancelTransaction();
      }

    }

    /**
     * True only when a record with this url exists and is hidden or expired by dateUnixtime. A
     * missing record or any exception gives false.
     */
    public final boolean isSaved(String url) {
      Intrinsics.checkNotNullParameter(url, "url");

      try {
        Realm instance = Realm.getDefaultInstance();
        RealmQuery<NewsRecord> query = instance.where(NewsRecord.class);
        query.equalTo("url", url);
        NewsRecord article = query.findFirst();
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
        Log.d("NewsDb", e.getMessage(), e);
        return false;
      }
    }

    /**
     * Sets hidden on an existing record. An unknown url opens no transaction and changes nothing.
     */
    public final void markHidden(String url) {
      Intrinsics.checkNotNullParameter(url, "url");

      try {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<NewsRecord> query = realm.where(NewsRecord.class);
        query.equalTo("url", url);
        NewsRecord article = query.findFirst();
        if (article != null) {
          realm.beginTransaction();
          article.setHiddenFlag(true);
          realm.commitTransaction();
        }
      } catch (Exception e) {
        Log.d("NewsDb", e.getMessage(), e);
      }

    }
  }
}
