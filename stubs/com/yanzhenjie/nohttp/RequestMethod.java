// Replacement for NoHttp's RequestMethod, written for this project: the HTTP methods the app sends.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST, PATCH, DELETE
}
