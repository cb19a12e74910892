/*
 * Process-wide holder of a NoHttp request queue with five worker threads, plus a lazily built
 * download queue. Callers reach the single instance through getInstance and then add requests,
 * cancel them by sign, or trim or stop the whole queue, so every caller shares the same queue.
 */
package com.ap.base.net.queue;

import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import org.json.JSONObject;

public class NetRequestManager {

    /**
     * 请求线程同一时刻最大允许5个并发执行。
     */
    private RequestQueue requestQueue;

    /**
     * 唯一实例
     */
    private static volatile NetRequestManager instance;

    /**
     * 下载请求队列。
     */
    private static DownloadQueue downloadQueue;

    /**
     * 私有化构造函数，单例
     */
    private NetRequestManager() {
        requestQueue = NoHttp.newRequestQueue(5);
    }

    /**
     * Get the single instance of {@link NetRequestManager}.
     */
    public static NetRequestManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (NetRequestManager.class) {
                if (instance == null) {
                    try {
                        instance = new NetRequestManager();
                    } catch (Exception ex) {
                        throw new RuntimeException(ex);
                    }
                }
            }
        }

        return instance;
    }

    /**
     * 获取下载队列。
     */
    public static DownloadQueue getDownloadQueue() {
        // Built on the first call and returned unchanged after that.
        if (downloadQueue == null) {
            downloadQueue = NoHttp.newDownloadQueue();
        }
        return downloadQueue;
    }

    /**
     * 业务请求。
     *
     * @param what     用来标志请求。
     * @param request  请求对象。
     * @param callback 结果回调对象。
     */
    public <T> void add(int what, Request<T> request, OnResponseListener<T> callback) {
        requestQueue.add(what, request, callback);
    }

    /**
     * 创建json请求。
     */
    public Request<JSONObject> createJsonRequest(String url) {
        // Builds the request but does not queue it; the caller must still pass it to add.
        return NoHttp.createJsonObjectRequest(url, RequestMethod.POST);
    }

    /**
     * 取消对这个sign标记的Request的服务器请求。
     */
    public void cancel(Object tag) {
        requestQueue.cancelBySign(tag);
    }

    /**
     * 修剪队列
     */
    public void trimQueue() {
        // The threshold equals the queue's thread count: at six or more unfinished requests every
        // request is cancelled, and below that nothing is.
        if (requestQueue.unFinishSize() > 5) {
            requestQueue.cancelAll();
        }
    }

    /**
     * 停止队列。
     */
    public void cancelAll() {
        requestQueue.stop();
    }
}
