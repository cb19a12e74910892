/*
 * Wraps a single WeChat open SDK IWXAPI, created and registered with the app id once, when the
 * singleton is first built from ActivityMonitor's context; pay forwards a prepared PayReq to it.
 */
package com.fenbemex.inovel.common.pay.WeChatPay;

import com.ap.base.ActivityMonitor;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayUtil {

    private static WXPayUtil sWXPayUtils;
    private IWXAPI api;
    public static WXPayUtil getInstance(){
         if(sWXPayUtils == null){
             synchronized (WXPayUtil.class){
                 if(sWXPayUtils == null){
                     try {
                           sWXPayUtils = new WXPayUtil();
                     } catch (Exception e) {
                         throw new RuntimeException(e);
                     }
                 }
             }
         }
        return sWXPayUtils;
    }

    private WXPayUtil(){
        api =  WXAPIFactory.createWXAPI(ActivityMonitor.getInstance().getContext(),null);
     // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public void pay(PayReq req){
        // The boolean returned by sendReq is dropped, so callers get no indication of whether the
        // request was sent.
        api.sendReq(req);
    }
}
