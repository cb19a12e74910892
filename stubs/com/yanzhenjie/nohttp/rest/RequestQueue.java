// Replacement for NoHttp's rest.RequestQueue (1.1.4 API), written for this project: N worker threads send the
// requests with OkHttp and hand the answers to the listener on the main thread. Any HTTP status (4xx/5xx too)
// goes to onSucceed with its parsed body; only a transport or parse failure goes to onFailed.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class RequestQueue {
    /**
     * Every request here gets the same fixed 10-second connect and read timeouts, while NoHttp's
     * requests each let the caller set their own connect and read timeouts.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Request<?>> mUnfinished = new CopyOnWriteArrayList<>();
    private final ExecutorService mExecutor;

    /**
     * The worker threads are ready as soon as this constructor returns; NoHttp's queue only starts
     * working after its start() call, which NoHttp.newRequestQueue makes.
     */
    public RequestQueue(int threadPoolSize) {
        mExecutor = Executors.newFixedThreadPool(threadPoolSize);
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        mUnfinished.add(request);
        if (!mExecutor.isShutdown()) mExecutor.execute(() -> execute(what, request, listener));
    }

    private <T> void execute(final int what, Request<T> request, final OnResponseListener<T> listener) {
        if (request.mCanceled) {
            mUnfinished.remove(request);
            return;
        }
        mMainHandler.post(() -> listener.onStart(what));
        int code = 0;
        T result = null;
        Exception exception = null;
        try {
            Call call = request.mCall = mClient.newCall(request.toOkHttpRequest());
            try (okhttp3.Response response = call.execute()) {
                code = response.code();
                Headers headers = new Headers();
                for (String name : response.headers().names()) {
                    for (String value : response.headers(name)) headers.add(name, value);
                }
                result = request.parseResponse(headers, response.body().bytes());
            }
        } catch (Exception e) {
            exception = e;
        }
        mUnfinished.remove(request);
        if (request.mCanceled) return;
        final Response<T> response = new Response<>(code, result, exception);
        mMainHandler.post(() -> {
            if (response.getException() == null) {
                listener.onSucceed(what, response);
            } else {
                listener.onFailed(what, response);
            }
            listener.onFinish(what);
        });
    }

    public int unFinishSize() {
        return mUnfinished.size();
    }

    public void cancelBySign(Object sign) {
        for (Request<?> request : mUnfinished) {
            if (sign != null && sign.equals(request.mSign)) cancel(request);
        }
    }

    public void cancelAll() {
        for (Request<?> request : mUnfinished) cancel(request);
    }

    /** Cancels everything and ends the worker threads; requests added later are never sent. */
    public void stop() {
        cancelAll();
        mExecutor.shutdownNow();
    }

    private void cancel(Request<?> request) {
        request.mCanceled = true;
        Call call = request.mCall;
        if (call != null) call.cancel();
    }
}
