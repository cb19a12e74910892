/*
 * Base class for components that send typed HTTP requests through the app-wide NoHttp queue.
 * sendAsync lets the subclass's setHeader add headers, logs the URL, headers and parameters, then
 * wraps the caller's DataCallback in an OnResponseListener and adds it to the shared
 * NetRequestManager queue under the given what code. onError receives both failed responses and
 * exceptions raised while reading a successful one. dispose acts on that same shared queue, so it
 * touches requests from every requester, not only this one.
 */
package com.ap.base.net;

import android.os.Handler;

import com.orhanobut.logger.Logger;
import com.ap.base.callback.DataCallback;
import com.ap.base.element.PageCallback;
import com.ap.base.net.data.Request;
import com.ap.base.net.data.Response;
import com.ap.base.net.lifecycle.Disposable;
import com.ap.base.net.queue.NetRequestManager;
import com.yanzhenjie.nohttp.rest.OnResponseListener;

public abstract class BaseNetRequester implements Disposable {


    public BaseNetRequester(Handler handler) {
        this.handler = handler;
    }

    protected PageCallback pageCallBack;
    protected Handler handler;

    public <X extends Response> void sendAsync(Request<X> request, final DataCallback<X> callback,int what) {
        // Headers are set before logging and queueing, so the log shows them and the request is
        // sent with them.
        setHeader(request);
        Logger.e("-------------------------------  Request start ---------------------------------\n" + "Request_URL : "
                + request.url());

        String headersText = "";

        // Each entry adds a newline and then key : value; with no headers the loop adds nothing
        // and the log line ends right after its label.
        for (String key : request.getHeaders().keySet()) {
            headersText += "\n" + key + " : " + request.getHeaders().getValue(key);
        }

        Logger.e("Request_Headers : " + headersText);

        String paramsText = "";

        for (String key : request.getParamKeyValues().keySet()) {
            paramsText += "\n" + key + " : " + request.getParamKeyValues().getValue(key);
        }

        Logger.e("Request_Params : " + paramsText);
        Logger.e("-------------------------------  Request end ---------------------------------");


        OnResponseListener<X> responseListener=new OnResponseListener<X>() {
            @Override
            public void onStart(int what) {
                callback.onStart();
            }

            @Override
            public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<X> response) {
                // Any exception from reading the result or from onDataResult goes to onError.
                // callback.onFinish runs once, from the queue's finish hook below.
                try {
                    Logger.e("Response_Code : " + response.responseCode());

                    X result = response.get();
                    callback.onDataResult(response.responseCode(), result);

                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<X> response) {
                callback.onError(response.getException());
            }

            @Override
            public void onFinish(int what) {
                callback.onFinish();
            }
        };
        // The what code comes back as the first argument of every listener method, but the
        // listener above ignores it.
        NetRequestManager.getInstance().add(what, request, responseListener);
    }


    public void bindPageCallBack(PageCallback pageCallBack) {
        this.pageCallBack = pageCallBack;
    }


    public abstract void setHeader(Request request);

    @Override
    public void dispose() {
        // Cancels only when more than five requests are unfinished in the shared queue: six
        // pending cancels all six, while five cancels none.
        NetRequestManager.getInstance().trimQueue();
    }
}
