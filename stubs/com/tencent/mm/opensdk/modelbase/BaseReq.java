// Plain stand-in for the WeChat open SDK's BaseReq (no WeChat app or service here).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
