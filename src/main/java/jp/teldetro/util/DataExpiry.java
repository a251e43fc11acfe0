/*
 * Tells whether data stamped with a UNIX time in seconds is over fourteen days old.
 */
package jp.teldetro.util;

public final class DataExpiry {
    public static final DataExpiry INSTANCE = new DataExpiry();


    // 期限（日数）
    private static final int EXPIRY_DAYS = 14;

    private DataExpiry() {
    }

    /**
     * The limit is 1,209,600 seconds, compared strictly: data exactly that old is not yet expired.
     */
    public final boolean isExpired(int lastUpdateTimestamp) {
        // 現在のUNIXタイムスタンプ（秒）を取得
        long currentTimestamp = System.currentTimeMillis() / 1000;

        // 現在のタイムスタンプから最終更新タイムスタンプを引いて経過秒数を計算
        long elapsedSeconds = currentTimestamp - lastUpdateTimestamp;

        // 14日を超えて経過していれば期限切れと判断
        return elapsedSeconds > EXPIRY_DAYS * 24 * 60 * 60;
    }

}
