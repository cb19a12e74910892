/*
 * Builds one log message before passing the request on and another after the response arrives,
 * both under the tag HttpLog. At NONE it passes the request through untouched. setLevel can change
 * the level at any time and returns this for chaining.
 */
package com.fenbemex.inovel.leon.net;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each OkHttp exchange at the chosen level: BASIC the request and status lines, HEADERS adds
 * the headers, BODY adds the bodies (the response body is peeked, up to 1 MiB).
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level { NONE, BASIC, HEADERS, BODY }

    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read once, so each exchange is logged at a single level even if setLevel runs meanwhile.
        Level level = this.level;
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder out = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        if (level != Level.BASIC) {
            out.append('\n').append(request.headers());
        }
        if (level == Level.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            // The body is written into a separate buffer and decoded as UTF-8, whatever its
            // content type.
            request.body().writeTo(buffer);
            out.append('\n').append(buffer.readString(Charset.forName("UTF-8")));
        }
        Log.d("HttpLog", out.toString());
        // The time covers chain.proceed only, up to the response headers; reading the body is not
        // included.
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        out = new StringBuilder("<-- ").append(response.code()).append(' ').append(response.message()).append(' ')
                .append(response.request().url()).append(" (").append((System.nanoTime() - start) / 1000000).append("ms)");
        if (level != Level.BASIC) {
            out.append('\n').append(response.headers());
        }
        if (level == Level.BODY && response.body() != null) {
            out.append('\n').append(response.peekBody(1024 * 1024).string());
        }
        Log.d("HttpLog", out.toString());
        return response;
    }
}
