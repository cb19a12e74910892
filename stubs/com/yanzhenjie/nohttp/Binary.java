// Replacement for NoHttp's Binary, written for this project: a file part of a multipart request.
package com.yanzhenjie.nohttp;

import okhttp3.RequestBody;

public interface Binary {
    String getFileName();

    RequestBody toRequestBody();
}
