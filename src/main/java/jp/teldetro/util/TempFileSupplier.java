/*
 * Supplies the file a download is written to while in progress, derived only from the URL so the
 * completion handler can rebuild the same path.
 */
package jp.teldetro.util;

import android.content.Context;

import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import java.io.File;

final class TempFileSupplier extends Lambda<File> implements Function2<Response, Request, File> {
    final Context context;
    final String urlString;

    TempFileSupplier(Context context, String urlString) {
        super(2);
        this.context = context;
        this.urlString = urlString;
    }

    /**
     * For the cache file ron/ep1.mp3 the temp file is ron/ep1.mp3temp in the same directory; the
     * response and request are ignored.
     */
    @Override
    public final File invoke(Response response, Request request) {
        // The suffix goes on the file name: after a URL's query it would not reach the name.
        return new File(RonDownloader.INSTANCE.getCacheFile(context, this.urlString).getPath() + "temp");
    }
}
