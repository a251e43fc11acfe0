/*
 * Reads and writes two kinds of values in the app's default SharedPreferences: an integer kept per
 * category and a splash banner URL string. Each call fetches the default preferences from the
 * given Context, and writes go through apply(), so they are queued asynchronously rather than
 * committed before the method returns.
 */
package jp.teldetro.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.Objects;

import jp.teldetro.category.Category;

public final class AppPrefs {
    public static final AppPrefs INSTANCE = new AppPrefs();

    // 最後のチェック日時のキーのプレフィックス
    private static final String LATEST_CHECKED_KEY_PREFIX = "LatestChecked";

    // splashBannerUrl のキー
    private static final String SPLASH_BANNER_URL_KEY = "splashBannerUrl";

    private AppPrefs() {
    }

    public static int getLastChecked(Context context, Category dataType) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The key is the prefix joined with the category's string form; a category that was never
        // written reads as 0.
        return prefs.getInt(LATEST_CHECKED_KEY_PREFIX + dataType, 0);
    }

    public static void setLastChecked(Context context, Category dataType, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt(LATEST_CHECKED_KEY_PREFIX + dataType, value).apply();
    }

    public static String getSplashBannerUrl(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key yields the empty-string default, so requireNonNull passes whenever the key
        // is absent.
        return Objects.requireNonNull(prefs.getString(SPLASH_BANNER_URL_KEY, ""));
    }

    public static void setSplashBannerUrl(Context context, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(SPLASH_BANNER_URL_KEY, value).apply();
    }
}
