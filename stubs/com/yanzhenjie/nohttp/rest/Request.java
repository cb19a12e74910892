// Replacement for NoHttp's rest.Request (1.1.4 API), written for this project: a request that RequestQueue sends with OkHttp.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.MultiValueMap;
import com.yanzhenjie.nohttp.RequestMethod;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class Request<T> {
    private final String mUrl;
    private final RequestMethod mMethod;
    private final Headers mHeaders = new Headers();
    private final MultiValueMap<String, Object> mParams = new MultiValueMap<>();
    private String mJsonBody;
    Object mSign;
    volatile boolean mCanceled;
    volatile Call mCall;

    Request(String url, RequestMethod requestMethod) {
        mUrl = url;
        mMethod = requestMethod;
    }

    public String url() {
        return mUrl;
    }

    public void addHeader(String key, String value) {
        mHeaders.add(key, value);
    }

    public Headers getHeaders() {
        return mHeaders;
    }

    public void add(Map<String, ?> params) {
        for (Map.Entry<String, ?> entry : params.entrySet()) mParams.add(entry.getKey(), entry.getValue());
    }

    public void add(String key, Binary binary) {
        mParams.add(key, binary);
    }

    public MultiValueMap<String, Object> getParamKeyValues() {
        return mParams;
    }

    public void setDefineRequestBodyForJson(JSONObject jsonBody) {
        mJsonBody = jsonBody.toString();
    }

    /** Only ONLY_REQUEST_NETWORK exists: nothing is ever cached. */
    public void setCacheMode(CacheMode cacheMode) {
    }

    public void setCancelSign(Object sign) {
        mSign = sign;
    }

    public abstract T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception;

    /** GET sends the params as query; other methods send JSON, multipart (with a Binary) or a form body, maybe empty. */
    okhttp3.Request toOkHttpRequest() {
        HttpUrl.Builder url = HttpUrl.get(mUrl).newBuilder();
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        FormBody.Builder form = new FormBody.Builder();
        boolean isMultipart = false;
        for (String key : mParams.keySet()) {
            for (Object value : mParams.getValues(key)) {
                if (value instanceof Binary) {
                    isMultipart = true;
                    multipart.addFormDataPart(key, ((Binary) value).getFileName(), ((Binary) value).toRequestBody());
                } else if (value != null) {
                    url.addQueryParameter(key, value.toString());
                    multipart.addFormDataPart(key, value.toString());
                    form.add(key, value.toString());
                }
            }
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        if (mMethod == RequestMethod.GET) {
            builder.url(url.build()).get();
        } else {
            builder.url(mUrl).method(mMethod.name(), mJsonBody != null
                    ? RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mJsonBody)
                    : isMultipart ? multipart.build() : form.build());
        }
        for (String name : mHeaders.keySet()) {
            for (String value : mHeaders.getValues(name)) builder.addHeader(name, value == null ? "" : value);
        }
        return builder.build();
    }
}
