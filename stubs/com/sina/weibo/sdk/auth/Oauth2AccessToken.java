// Plain stand-in for the Weibo SDK 4.x Oauth2AccessToken.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String mToken;
    private final String mUid;
    private final long mExpiresTime;

    public Oauth2AccessToken(String token, String uid, long expiresTime) {
        mToken = token;
        mUid = uid;
        mExpiresTime = expiresTime;
    }

    public boolean isSessionValid() {
        return mToken != null && !mToken.isEmpty() && System.currentTimeMillis() < mExpiresTime;
    }

    public String getToken() {
        return mToken;
    }

    public String getUid() {
        return mUid;
    }

    public long getExpiresTime() {
        return mExpiresTime;
    }
}
