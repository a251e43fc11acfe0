/*
 * Turns Fuel's download progress callbacks into EventBus Mp3Progress events for one URL, with the
 * percentage running from 0 to 100.
 */
package jp.teldetro.util;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;

import jp.teldetro.player.model.Mp3Progress;

final class ProgressReporter extends Lambda implements Function2 {
    final String urlString;

    ProgressReporter(String urlString) {
        super(2);
        this.urlString = urlString;
    }

    public final void reportProgress(long download, long total) {
        // The cast to float before dividing keeps the fraction, e.g. 512 of 2048 bytes gives 25.0;
        // a total of 0 yields Infinity or NaN rather than an exception.
        float percentage = (float) download / total * 100;
        Log.d("RonUtils", "Bytes downloaded " + download + " / " + total + " (" + percentage + " %)");
        EventBus.getDefault().post((new Mp3Progress(this.urlString, percentage)));
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        this.reportProgress(((Number) p1).longValue(), ((Number) p2).longValue());
        return Unit.INSTANCE;
    }
}
