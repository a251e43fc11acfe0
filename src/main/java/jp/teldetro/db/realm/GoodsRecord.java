package jp.teldetro.db.realm;

import android.util.Log;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.r0;
import io.realm.internal.RealmObjectProxy;

import jp.teldetro.feed.ArticleFeed;
import jp.teldetro.util.DataExpiry;

/**
 * Stored goods item, one per url; the DAO below matches records only by url.
 */
public class GoodsRecord extends RealmObject implements r0 {
  public static final GoodsDao DAO = new GoodsDao();

  /**
   * @property url           URL pointed to the item
   * @property title         Title of the article
   * @property date          Date of the item
   * @property dateUnixtime  Date of the item in unixtimestamp form
   * @property thumbnail     Thumbnail of the item
   * @property hidden        Flag to control whether the item should be shown or not.
   */
  private String url;
  private String title;
  private String date;
  private int dateUnixtime;
  private String thumbnail;
  private boolean hidden;

  public GoodsRecord() {
    // Realm proxies need their object context before any field is set
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    // String fields start empty rather than null, so a new record holds no null strings until a
    // setter stores one.
    this.setUrl("");
    this.setTitle("");
    this.setDate("");
    this.setThumbnail("");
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

  @Override
  public boolean a() {
    return this.hidden;
  }

  @Override
  public String b() {
    return this.title;
  }

  public void setThumbnail(String value) {
    this.thumbnail = value;
  }

  public final void setDateUnixtime2(int value) {
    this.setDateUnixtime(value);
  }

  public final void setHiddenFlag(boolean value) {
    this.setHidden(value);
  }

  @Override
  public String c() {
    return this.date;
  }

  public void setTitle(String value) {
    this.title = value;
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

  public final void setThumbnailValue(String value) {
    Intrinsics.checkNotNullParameter(value, "<set-?>");
    this.setThumbnail(value);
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
  public String m() {
    return this.thumbnail;
  }

  public final int getDateUnixtimeValue() {
    return this.d();
  }

  public final boolean isHiddenValue() {
    return this.a();
  }

  /**
   * The purpose of the `saveArticles` function is to save the articles that are not stored yet into the database.
   * The `markHidden` function is used to mark a article as hidden in the database.
   * The `isSaved` function is used to check if a stored article is hidden or expired.
   */
  public static final class GoodsDao {
    private GoodsDao() {
    }

    /**
     * Adds only articles whose url is not stored yet. Existing records, including their hidden
     * flag, stay as they are, and all new records share the given hidden value. Any exception is
     * logged and not rethrown.
     */
    public final void saveArticles(ArticleFeed goodsInfo, boolean hidden) {
      Intrinsics.checkNotNullParameter(goodsInfo, "goodsInfo");

      Realm realm = null;
      try {
        realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        Iterator iterator = goodsInfo.getArticles().iterator();

        while (iterator.hasNext()) {
          ArticleFeed.Article item = (ArticleFeed.Article) iterator.next();
          RealmQuery<GoodsRecord> query = realm.where(GoodsRecord.class);
          query.equalTo("url", item.getUrl());
          // This url lookup is the only guard against duplicate records.
          if (query.findFirst() != null) continue;
          GoodsRecord article = new GoodsRecord();
          article.setUrlValue(item.getUrl());
          article.setTitleValue(item.getTitle());
          article.setDateValue(item.getDate());
          // dateUnixtime is the value isSaved later passes to the expiry check.
          article.setDateUnixtime2(item.getDateUnixtime());
          article.setThumbnailValue(item.getThumbnail());
          article.setHiddenFlag(hidden);
          realm.copyToRealm(article);
        }

        realm.commitTransaction();
      } catch (Exception e) {
        Log.d("GoodsDb", e.getMessage(), e);
        if (realm != null) realm.cancelTransaction();
      }

    }

    /**
     * True only if a record with this url exists and is either hidden or expired by dateUnixtime.
     * A missing record or any exception yields false.
     */
    public final boolean isSaved(String url) {
      Intrinsics.checkNotNullParameter(url, "url");

      try {
        Realm instance = Realm.getDefaultInstance();
        RealmQuery<GoodsRecord> query = instance.where(GoodsRecord.class);
        query.equalTo("url", url);
        GoodsRecord article = query.findFirst();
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
        Log.d("GoodsDb", e.getMessage(), e);
        return false;
      }
    }

    /**
     * Marks an existing record hidden. No transaction is opened when the url is unknown.
     */
    public final void markHidden(String url) {
      Intrinsics.checkNotNullParameter(url, "url");

      try {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<GoodsRecord> query = realm.where(GoodsRecord.class);
        query.equalTo("url", url);
        GoodsRecord article = query.findFirst();
        if (article != null) {
          realm.beginTransaction();
          article.setHiddenFlag(true);
          realm.commitTransaction();
        }
      } catch (Exception e) {
        Log.d("GoodsDb", e.getMessage(), e);
      }

    }
  }
}
