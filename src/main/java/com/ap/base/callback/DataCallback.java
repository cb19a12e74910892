package com.ap.base.callback;

import com.ap.base.net.data.Response;

/**
 * What BaseNetRequester reports about one request.
 */
public interface DataCallback<T extends Response> {

    void onStart();

    /**
     * @param responseCode HTTP status of the response
     */
    void onDataResult(int responseCode, T data);

    void onError(Exception e);

    void onFinish();
}
