/*
 * Maps a download URL to a file under the app's files directory and starts Fuel downloads into it.
 * Downloads write to a temp path first, and DownloadCompletionHandler renames it to the cache file
 * on success, so isCached() only sees finished downloads.
 */
package jp.teldetro.util;

import android.content.Context;
import android.net.Uri;

import com.github.kittinunf.fuel.Fuel;
import com.github.kittinunf.fuel.core.Method;
import com.github.kittinunf.fuel.core.requests.CancellableRequest;

import java.io.File;

public final class RonDownloader {
    public static final RonDownloader INSTANCE = new RonDownloader();

    private RonDownloader() {
    }

    public static void deleteCachedFile(Context context, String urlString) {
        File file = getCacheFile(context, urlString);
        if (file.exists()) {
            file.delete();
        }
    }

    public static CancellableRequest downloadFile(Context context, String urlString) {
        // The caller can cancel the returned request; progress and completion are reported through
        // EventBus rather than through a return value.
        return Fuel.INSTANCE.download(urlString, Method.GET, null).fileDestination(new TempFileSupplier(context, urlString)).progress(new ProgressReporter(urlString)).response(new DownloadCompletionHandler(context, urlString));
    }

    public static File getCacheFile(Context context, String urlString) {
        if (context == null) {
            throw sneakyThrow(new Exception("context is null"));
        }
        File filesDir = context.getFilesDir();
        File file = new File(filesDir, "ron");
        if (!file.exists()) {
            file.mkdirs();
        }
        Uri parsedUri = Uri.parse(urlString);
        // Only the last path segment, without the query, names the file, so a URL ending in
        // /ep1.mp3 maps to ron/ep1.mp3, and two URLs sharing that segment share one cache file.
        String fileName = parsedUri.getLastPathSegment();
        return new File(file, fileName);
    }

    public static boolean isCached(Context context, String urlString) {
        return getCacheFile(context, urlString).exists();
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
