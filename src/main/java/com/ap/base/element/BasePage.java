package com.ap.base.element;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ap.base.net.BaseNetRequester;

/**
 * Page delegate from ImplFactory: keeps the page's one request proxy, bound to this page and
 * disposed with it, and runs tasks on the main thread.
 */
public abstract class BasePage implements PageCallback {
    private final Handler dispatcher = new Handler(Looper.getMainLooper());
    private BaseNetRequester requestProxy;

    @Override
    public void onPageCreate(Context context) {
    }

    @Override
    public void onPageStart() {
    }

    @Override
    public void onPageStop() {
    }

    @Override
    public void onPageDestroy() {
        if (requestProxy != null) {
            requestProxy.dispose();
        }
    }

    @Override
    public BaseNetRequester obtainRequestProxy() {
        if (requestProxy == null) {
            requestProxy = createRequestProxy();
            requestProxy.bindPageCallBack(this);
        }
        return requestProxy;
    }

    @Override
    public void runOnDispatcher(Runnable task) {
        dispatcher.post(task);
    }
}
