package jp.teldetro.util;

import android.content.Context;
import android.net.Uri;

import c.d.b.a.c.v;

import java.io.File;

public final class RonDownloader {
    public static final RonDownloader INSTANCE = new RonDownloader();

    private RonDownloader() {
    }

    public final void deleteCachedFile(Context context, String urlString) {
        File file = getCacheFile(context, urlString);
        if (file.exists()) {
            file.delete();
        }
    }

    public final c.d.b.a.c.c0.a_2 downloadFile(Context context, String urlString) {
        return v.a_2.a_3.a(c.d.b.a.a_2.c_4, urlString, null, null, 6, null).c(new TempFileSupplier(context, urlString)).d(new ProgressReporter(urlString)).a(new DownloadCompletionHandler(context, urlString));
    }

    public final File getCacheFile(Context context, String urlString) {
        if (context == null) {
            throw sneakyThrow(new Exception("context is null"));
        }
        File filesDir = context.getFilesDir();
        File file = new File(filesDir, "ron");
        if (!file.exists()) {
            file.mkdirs();
        }
        Uri parsedUri = Uri.parse(urlString);
        String fileName = parsedUri.getLastPathSegment();
        return new File(file, fileName);
    }

    public final boolean isCached(Context context, String urlString) {
        return getCacheFile(context, urlString).exists();
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
