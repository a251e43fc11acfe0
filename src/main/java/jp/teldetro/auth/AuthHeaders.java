/*
 * Builds an HTTP Basic authorization value on demand for Glide loads: the fixed credential string
 * is encoded as UTF-8, then Base64 with NO_WRAP so no line break is added, then prefixed with
 * "Basic ".
 */
package jp.teldetro.auth;

import android.util.Base64;

import com.bumptech.glide.load.model.LazyHeaderFactory;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class AuthHeaders implements LazyHeaderFactory {
    // Builds the Basic authorization header value
    @Override
    public String buildHeader() {
        String authorization = "USERNAME:PASSWORD";
        byte[] bytes = authorization.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
        return "Basic " + android.util.Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
