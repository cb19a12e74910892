// Replacement for NoHttp's NoHttp factory (1.1.4 API), written for this project; the HTTP work is done by OkHttp.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.RestRequest;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONObject;

/**
 * No initialize step exists here, so queues and requests are made without a context, unlike
 * NoHttp, which must be initialized with one before use.
 */
public class NoHttp {

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    public static DownloadQueue newDownloadQueue() {
        return newDownloadQueue(3);
    }

    public static DownloadQueue newDownloadQueue(int threadPoolSize) {
        return new DownloadQueue(threadPoolSize);
    }

    public static Request<JSONObject> createJsonObjectRequest(String url, RequestMethod requestMethod) {
        return new RestRequest<JSONObject>(url, requestMethod) {
            @Override
            public JSONObject parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception {
                return new JSONObject(StringRequest.parseResponseString(responseHeaders, responseBody));
            }
        };
    }

    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String filename, boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, fileFolder, filename, isRange, isDeleteOld);
    }
}
