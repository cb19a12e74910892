// Replacement for NoHttp's CacheMode, written for this project: the one mode the app uses (nothing is cached).
package com.yanzhenjie.nohttp.rest;

public enum CacheMode {
    ONLY_REQUEST_NETWORK
}
