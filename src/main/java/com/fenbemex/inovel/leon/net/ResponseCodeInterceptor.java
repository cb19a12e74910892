/*
 * Turns any 204 No Content response into an IOException, so callers get a failure instead of an
 * empty body.
 */
package com.fenbemex.inovel.leon.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 204响应码拦截器
 */
public class ResponseCodeInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {

        Response response = chain.proceed(chain.request());
        if (response.code() == 204) {//204 响应码
            throw new IOException("拦截到response.code() == 204");
        }
        return response;
    }
}
