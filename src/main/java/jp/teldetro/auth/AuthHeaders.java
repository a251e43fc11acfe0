package jp.teldetro.auth;

import android.util.Base64;

import com.bumptech.glide.load.o.i;

import d.e0.d.l;
import d.k0.c_2;

public final class AuthHeaders implements i {
    // Builds the Basic authorization header value
    @Override
    public String a() {
        String authorization = "USERNAME:PASSWORD";
        byte[] bytes = authorization.getBytes(c_2.a);
        l.b(bytes, "(this as java.lang.String).getBytes(charset)");
        // NO_WRAP keeps the Base64 text on one line, since a line break would corrupt the header
        // value.
        return "Basic " + android.util.Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
