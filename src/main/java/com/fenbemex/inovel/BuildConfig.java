package com.fenbemex.inovel;

    public final class BuildConfig {
        public static final boolean DEBUG = Boolean.parseBoolean("false");
        public static final String APPLICATION_ID = "com.fenbemex.shnovel";
        public static final String BUILD_TYPE = "release";
        public static final String FLAVOR = "_35339";
        public static final int VERSION_CODE = 117;
        public static final String VERSION_NAME = "1.1.7";
        public static final String BASE_URL = "https://api.novel.example/v1";
        public static final boolean LOG_DEBUG = Boolean.parseBoolean("false");
        public static final String QQ_APPID = "YOUR_QQ_APPID";
        public static final String WB_APPID = "YOUR_WB_APPID";
        public static final String WX_APPID = "YOUR_WX_APPID";

    }
