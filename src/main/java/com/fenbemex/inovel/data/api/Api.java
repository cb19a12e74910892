package com.fenbemex.inovel.data.api;

import com.fenbemex.inovel.BuildConfig;

/**
 * The API base URL (no trailing slash). A run points the app at another server, such as the local
 * replacement, with the system property "inovel.host" holding that base URL.
 */
public class Api {

    public static String getMainHost() {
        return System.getProperty("inovel.host", BuildConfig.BASE_URL);
    }
}
