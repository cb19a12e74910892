// Plain stand-in for the Weibo SDK 4.x WbConnectErrorMessage (the stand-in login never fails).
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
    private String mErrorMessage;

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
