package jp.teldetro.util;

import android.content.Context;

import c.d.b.a.c.s;
import c.d.b.a.c.w;

import d.e0.c.p;
import d.e0.d.m;

import java.io.File;

final class TempFileSupplier extends m<File> implements p<w, s, File> {
    final Context context;
    final String urlString;

    TempFileSupplier(Context context, String urlString) {
        super(2);
        this.context = context;
        this.urlString = urlString;
    }

    @Override
    public final File invoke(w response, s request) {
        return RonDownloader.INSTANCE.getCacheFile(context, this.urlString + "temp");
    }
}
