// Replacement for NoHttp's rest.RestRequest (1.1.4 API), written for this project: base of the app's typed requests.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

public abstract class RestRequest<T> extends Request<T> {
    public RestRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }
}
