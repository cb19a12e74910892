/*
 * Typed NoHttp request that turns a JSON response body into an instance of the class given at
 * construction. The constructors choose the HTTP method: GET by default, POST when a parameter map
 * is given, or any explicit method. When a response arrives, parseResponse decodes the raw bytes
 * to a string with NoHttp's StringRequest helper, logs it, and hands it to fastjson with the
 * stored class.
 */
package com.ap.base.net.data;

import com.logger.util.Logger;
import com.alibaba.fastjson.JSON;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.rest.RestRequest;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.Serializable;
import java.util.HashMap;

public class Request<T> extends RestRequest<T> implements Serializable {

    /**
     * Target class for fastjson. It is set by every constructor and read only in parseResponse.
     */
    private Class<T> mClazz;

    /**
     * Get
     *
     * @param url   地址
     * @param clazz 数据类
     */
    public Request(String url, Class<T> clazz) {
        this(url, RequestMethod.GET, clazz);
    }

    /**
     * Post
     *
     * @param url    地址
     * @param params API协议参数
     * @param clazz  数据类
     */
    public Request(String url, HashMap<String, String> params, Class<T> clazz) {
        // params must not be null, because the loop below reads its key set.
        super(url, RequestMethod.POST);

        // 将参数复制到新的HashMap后再添加
        HashMap<String, Object> paramsCopy = new HashMap<>();
        // The values are widened into a Map of Object, so the caller's own map is never passed to
        // add.
        for (String key : params.keySet()) {
            paramsCopy.put(key, params.get(key));
        }
        add(paramsCopy);

        mClazz = clazz;
    }

    public Request(String url, RequestMethod requestMethod, Class<T> clazz) {
        super(url, requestMethod);
        mClazz = clazz;
    }

    @Override
    public T parseResponse(Headers responseHeaders, byte[] rawBody) throws Exception {
        // The body is decoded using the response headers, so the charset they declare applies
        // before parsing.
        String responseBody = StringRequest.parseResponseString(responseHeaders, rawBody);

        Logger.log("---------------------------Response--------------------------------\n" +
                "ResponseBody : " + responseBody + "\n" +
                "---------------------------Response--------------------------------");

        T result = null;
        // A body that does not parse is logged and thrown, so the request fails instead of
        // succeeding with a blank result.
        try {
            // Any field missing from the body keeps the default value from the target class;
            // Response.code, for example, stays 200.
            result = JSON.parseObject(responseBody, mClazz);
        } catch (Exception e) {
            Logger.log("---------------------------JSONException--------------------------------\n" +
                    e.toString() + "\n" +
                    "---------------------------JSONException--------------------------------");
            throw e;
        }

        return result;
    }
}
