/*
 * Requests an order from the server and hands its payment parameters to the matching SDK.
 * getOrderInfo first calls init to pick up request and callback proxies from a BaseActivity
 * context, then POSTs the product and gateway ids as JSON. On response it stores the order id and
 * routes pay_params by gateway: Alipay parameters go through parserAliPayJson to AliPayUtils, and
 * WeChat parameters go through parserWeChatJson to WXPayUtil. The singleton keeps the last
 * context, proxies and order id, so each call replaces what the previous one set.
 */
package com.fenbemex.inovel.common.pay;

import android.app.Activity;
import android.content.Context;

import com.ap.base.util.StringUtils;
import com.ap.base.net.data.Request;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.yanzhenjie.nohttp.RequestMethod;
import com.fenbemex.inovel.base.BaseActivity;
import com.fenbemex.inovel.common.pay.AliPay.AliPayUtils;
import com.fenbemex.inovel.common.pay.WeChatPay.WXPayUtil;
import com.fenbemex.inovel.common.pay.model.OrderModel;
import com.fenbemex.inovel.common.view.PToastView;
import com.fenbemex.inovel.data.net.UriHelper;
import com.fenbemex.inovel.impl.EventsProxyImpl;
import com.fenbemex.inovel.impl.PageCallBackProxyImpl;
import com.fenbemex.inovel.impl.RequestProxyImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtil {

    /**
     * Context from the latest getOrderInfo call; it is used for toasts and cast to Activity for
     * Alipay, so it must be an Activity when the Alipay gateway is used.
     */
    private Context mContext;
    public String orderId;
    private RequestProxyImpl requestProxy =null;
    private PageCallBackProxyImpl callBackProxy = null;

    private PayUtil() {

    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches LazyHolder, and class
     * initialization gives thread-safe one-time creation.
     */
    private static class LazyHolder {
        private static final PayUtil INSTANCE = new PayUtil();
    }

    public final static PayUtil getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * The proxies are refreshed only when context is a BaseActivity; otherwise the ones from an
     * earlier call stay, and on the first call they remain null.
     */
    private void init(Context context){
       this.mContext = context;
       if(mContext instanceof BaseActivity){
           requestProxy = ((BaseActivity)mContext).obtainRequestProxyImpl();
           callBackProxy = ((BaseActivity)mContext).obtainPageCallBackImpl();
       }
    }

    /**
     * 订单数据
     * */
    public void getOrderInfo(Context context,String product_id,String payment_gateway,String article_id) {
          init(context);
          // Without both proxies, getOrderInfo returns silently, with no request and no toast.
          if(requestProxy != null&& callBackProxy != null){
              String actionUrl = UriHelper.uri_action_pay().toString();
              Request<OrderModel> request = new Request<>(actionUrl, RequestMethod.POST, OrderModel.class);
              JSONObject jsonObject = new JSONObject();
              try {
                  jsonObject.put("product_id", product_id);
                  jsonObject.put("payment_gateway", payment_gateway);
                  // from_article_id is added only when StringUtils accepts article_id; otherwise
                  // the key is left out of the body.
                  if(StringUtils.isValid(article_id)){
                      jsonObject.put("from_article_id", article_id);
                  }
              } catch (JSONException e) {
                  // A JSONException is only printed; the request still goes out with whatever keys
                  // were added before it.
                  e.printStackTrace();
              }
              request.setDefineRequestBodyForJson(jsonObject);
              requestProxy.sendAsync(request, new EventsProxyImpl<OrderModel>(callBackProxy,true) {
                   @Override
                   protected void onObjectRead(OrderModel object) {
                       if(object != null){
                           // orderId is stored before the gateway check, so it is set even when
                           // pay_params turns out to be empty.
                           orderId = object.data.id;
                           //支付渠道   6==>支付宝支付   1==>微信支付
                           if(payment_gateway.equals(PayConstant.PAY_TYPE_ALIPAY)){
                               String df_payParams = object.data.pay_params;
                               if(StringUtils.isEmpty(df_payParams)){
                                   PToastView.showShortToast(mContext,"订单数据请求失败");
                               }else{
                                    parserAliPayJson(df_payParams);
                               }
                           }else if(payment_gateway.equals(PayConstant.PAY_TYPE_WECHAT)){
                               String df_payParams = object.data.pay_params;
                               if(StringUtils.isEmpty(df_payParams)){
                                   PToastView.showShortToast(mContext,"订单数据请求失败");
                               }else{
                                   parserWeChatJson(df_payParams);
                               }
                           }
                       }
                   }
                   @Override
                   protected void onErrorSure() {
                       PToastView.showShortToast(mContext,"订单数据请求失败");
                   }
               }, 0);
          }
    }

    private void parserAliPayJson(String df_payParams){
        try {
            JSONObject  jsonObject = new JSONObject(df_payParams);
            String order_string = jsonObject.optString("order_string");
            // The cast requires mContext to be an Activity; pay then runs payV2 on a worker thread
            // and reports through EventBus.
            AliPayUtils.getInstance().pay((Activity) mContext,order_string);
        } catch (JSONException e) {
            PToastView.showShortToast(mContext,"订单数据请求失败");
            e.printStackTrace();
        }
    }

    /*
    * 微信支付
    * */
    private void parserWeChatJson(String df_payParams){
        try {
            JSONObject jsonObject = new JSONObject(df_payParams);
            PayReq payReq = new PayReq();
            payReq.appId = jsonObject.optString("appid");
            payReq.partnerId = jsonObject.optString("partnerid");
            payReq.prepayId = jsonObject.optString("prepayid");
            // signType is fixed to MD5 rather than read from the server JSON; the other fields
            // come from the same-named lowercase keys.
            payReq.signType   = "MD5";
            payReq.nonceStr   = jsonObject.optString("noncestr");
            payReq.timeStamp  = jsonObject.optString("timestamp");
            payReq.packageValue = jsonObject.optString("package");
            payReq.sign = jsonObject.optString("sign");
            payReq.extData  = "app data"; // optional
            WXPayUtil.getInstance().pay(payReq);
        } catch (JSONException e) {
            PToastView.showShortToast(mContext,"订单数据请求失败");
            e.printStackTrace();
        }
    }

}
