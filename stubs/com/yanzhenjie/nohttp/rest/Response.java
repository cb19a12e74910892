// Replacement for NoHttp's rest.Response (1.1.4 API), written for this project: status, parsed result or the failure.
package com.yanzhenjie.nohttp.rest;

public class Response<T> {
    private final int mCode;
    private final T mResult;
    private final Exception mException;

    Response(int responseCode, T result, Exception exception) {
        mCode = responseCode;
        mResult = result;
        mException = exception;
    }

    public int responseCode() {
        return mCode;
    }

    public T get() {
        return mResult;
    }

    public Exception getException() {
        return mException;
    }
}
