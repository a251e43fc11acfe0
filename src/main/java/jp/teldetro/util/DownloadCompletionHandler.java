/*
 * Runs when a Fuel download finishes: it either discards the partial temp file or promotes it to
 * the cache file, then broadcasts the final progress for that URL on the EventBus. Fuel calls it
 * as a three-argument Kotlin function, so invoke() casts the arguments and returns Unit.
 */
package jp.teldetro.util;

import android.content.Context;
import android.util.Log;

import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.fuel.core.ResponseKt;
import com.github.kittinunf.result.Result;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import jp.teldetro.player.model.Mp3Progress;

final class DownloadCompletionHandler extends Lambda implements Function3 {
    final Context context;
    final String urlString;

    DownloadCompletionHandler(Context context, String urlString) {
        super(3);
        this.context = context;
        this.urlString = urlString;
    }

    public final void onDownloadComplete(Request request, Response response, Result<byte[], ? extends FuelError> result) {

        Log.d("RonUtils", request.toString());
        Log.d("RonUtils", response.toString());

        // component1() holds the downloaded bytes and component2() the error.
        byte[] data = result.component1();
        FuelError error = result.component2();

        // An HTTP 4xx or 5xx status counts as failure even without a FuelError; progress 0 then
        // tells listeners the download failed.
        if (ResponseKt.isClientError(response) || ResponseKt.isServerError(response) || error != null) {
            new TempFileSupplier(context, this.urlString).invoke(response, request).delete();
            EventBus.getDefault().post((new Mp3Progress(this.urlString, 0F)));
        } else {
            // TempFileSupplier rebuilds the same path Fuel wrote to, since that path depends only
            // on the URL, so the renamed file is what isCached() later finds.
            File tempFile = new TempFileSupplier(context, this.urlString).invoke(response, request);
            File renamedFile = RonDownloader.INSTANCE.getCacheFile(context, this.urlString);
            tempFile.renameTo(renamedFile);
            EventBus.getDefault().post((new Mp3Progress(this.urlString, 100F)));
        }
    }

    @Override
    public Object invoke(Object request, Object response, Object result) {
        this.onDownloadComplete((Request) request, (Response) response,
                (Result) result);
        return kotlin.Unit.INSTANCE;
    }
}
