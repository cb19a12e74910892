// Replacement for NoHttp's rest.StringRequest (1.1.4 API), written for this project: decodes a body in the charset of its Content-Type.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;

public class StringRequest {

    public static String parseResponseString(Headers responseHeaders, byte[] responseBody) {
        if (responseBody == null || responseBody.length == 0) return "";
        String contentType = responseHeaders.getValue("Content-Type");
        MediaType type = contentType == null ? null : MediaType.parse(contentType);
        Charset charset = type == null ? null : type.charset();
        return new String(responseBody, charset == null ? StandardCharsets.UTF_8 : charset);
    }
}
