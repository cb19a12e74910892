package com.ap.base.net.queue;

import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.c;
import com.yanzhenjie.nohttp.q;
import com.yanzhenjie.nohttp.rest.f;
import com.yanzhenjie.nohttp.rest.h;
import com.yanzhenjie.nohttp.rest.j;

import org.json.JSONObject;

public class NetRequestManager {

    /**
     * 请求线程同一时刻最大允许5个并发执行。
     */
    private j requestQueue;

    /**
     * 唯一实例
     */
    private static volatile NetRequestManager instance;

    /**
     * 下载请求队列。
     */
    private static c downloadQueue;

    /**
     * 私有化构造函数，单例
     */
    private NetRequestManager() {
        // The 5 here is the same threshold that trimQueue compares against.
        requestQueue = q.a(5);
    }

    /**
     * Get the single instance of {@link NetRequestManager}.
     */
    public static NetRequestManager getInstance() {
        // Double-checked locking. volatile ensures other threads see the instance only after it is
        // fully constructed.
        if (instance == null) {
            synchronized (NetRequestManager.class) {
                if (instance == null) {
                    try {
                        instance = new NetRequestManager();
                    } catch (Exception ex) {
                        // Wraps construction failures so that getInstance declares no checked
                        // exception.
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
    public static c getDownloadQueue() {
        // Created on the first call and reused afterwards.
        if (downloadQueue == null) {
            downloadQueue = q.i();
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
    public <T> void add(int what, h<T> request, f<T> callback) {
        requestQueue.a(what, request, callback);
    }

    /**
     * 创建json请求。
     */
    public h<JSONObject> createJsonRequest(String url) {
        return q.b(url, RequestMethod.POST);
    }

    /**
     * 取消对这个sign标记的Request的服务器请求。
     */
    public void cancel(Object tag) {
        requestQueue.a(tag);
    }

    /**
     * 修剪队列
     */
    public void trimQueue() {
        // 5 matches the constructor's argument.
        if (requestQueue.c() > 5) {
            requestQueue.e();
        }
    }

    /**
     * 停止队列。
     */
    public void cancelAll() {
        requestQueue.d();
    }
}
