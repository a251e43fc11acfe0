package jp.teldetro.util;

import android.content.Context;
import android.util.Log;

import c.d.b.a.c.l;
import c.d.b.a.c.s;
import c.d.b.a.c.w;
import c.d.b.a.c.y;

import d.e0.c.q;
import d.e0.d.m;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import jp.teldetro.player.model.Mp3Progress;

final class DownloadCompletionHandler extends m implements q {
    final Context context;
    final String urlString;

    DownloadCompletionHandler(Context context, String urlString) {
        super(3);
        this.context = context;
        this.urlString = urlString;
    }

    public final void onDownloadComplete(s request, w response, c.d.b.b.a_2<byte[], ? extends l> result) {

        Log.d("RonUtils", request.toString());
        Log.d("RonUtils", response.toString());

        byte[] data = result.a();
        l error = result.b();

        if (y.b(response) || y.a(response) || error != null) {
            RonDownloader.INSTANCE.deleteCachedFile(context, this.urlString + "temp");
            EventBus.getDefault().post((new Mp3Progress(this.urlString, 0F)));
        } else {
            File tempFile = RonDownloader.INSTANCE.getCacheFile(context, this.urlString + "temp");
            File renamedFile = RonDownloader.INSTANCE.getCacheFile(context, this.urlString);
            tempFile.renameTo(renamedFile);
            EventBus.getDefault().post((new Mp3Progress(this.urlString, 100F)));
        }
    }

    @Override
    public Object invoke(Object request, Object response, Object result) {
        this.onDownloadComplete((s) request, (w) response,
                (c.d.b.b.a_2) result);
        return d.w.a;
    }
}
