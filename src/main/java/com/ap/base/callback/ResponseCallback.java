package com.ap.base.callback;

import com.ap.base.element.PageCallback;
import com.ap.base.net.data.Response;

/**
 * Callback bound to a page: shows the page's loading state around the request when needLoading
 * is set; subclasses hand parsed results to onObjectRead.
 */
public abstract class ResponseCallback<T extends Response> implements DataCallback<T> {
    protected PageCallback page;
    private boolean needLoading;

    public ResponseCallback(PageCallback page, boolean needLoading) {
        this.page = page;
        this.needLoading = needLoading;
    }

    @Override
    public void onStart() {
        if (needLoading) {
            page.showLoading();
        }
    }

    @Override
    public void onFinish() {
        if (needLoading) {
            page.hideLoading();
        }
    }

    protected abstract void onObjectRead(T data);

    public void runOnDispatcher(Runnable runnable) {
        page.runOnDispatcher(runnable);
    }
}
