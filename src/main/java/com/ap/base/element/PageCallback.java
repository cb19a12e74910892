package com.ap.base.element;

import android.content.Context;

import com.ap.base.net.BaseNetRequester;

/**
 * What a page (activity, fragment or their delegate) offers: lifecycle, loading state, messages,
 * its request proxy and a main-thread dispatcher.
 */
public interface PageCallback {
    void onPageCreate(Context context);

    void onPageStart();

    void onPageStop();

    void onPageDestroy();

    void showLoading();

    void hideLoading();

    void showMessage(String msg);

    BaseNetRequester obtainRequestProxy();

    BaseNetRequester createRequestProxy();

    void runOnDispatcher(Runnable task);
}
