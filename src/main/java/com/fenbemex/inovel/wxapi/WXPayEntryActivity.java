/*
 * Receives WeChat SDK callbacks for payment results, shows a toast and broadcasts the outcome.
 * onCreate shows the result layout and passes the launching intent to the API, which calls onReq
 * or onResp. onNewIntent repeats this for later intents. A payment response becomes a
 * "_pay_state_" MsgEvent posted on the default EventBus. The activity finishes after every
 * response.
 */
package com.fenbemex.inovel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.common.view.PToastView;
import com.fenbemex.inovel.event.MsgEvent;
import com.fenbemex.inovel.leon.utils.L;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay_result_layout);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The new intent is stored before it is handled, so getIntent returns the one being
        // processed.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests are only logged, as openId, transaction and type joined by colons.
        L.e(req.openId+":"+req.transaction+":"+req.getType());
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5 is the response type of a payment request
        if(resp.getType() == 5){
            // Mapping: errCode 0 posts "1", -2 posts "-1", and any other code, such as -1, posts
            // "0".
            if (resp.errCode == 0){
                PToastView.showShortToast(this,"支付成功");
                EventBus.getDefault().post(new MsgEvent("_pay_state_", "1"));
            }else if(resp.errCode == -2){
                PToastView.showShortToast(this,"支付取消");
                EventBus.getDefault().post(new MsgEvent("_pay_state_", "-1"));
            }else{
                PToastView.showShortToast(this,"支付失败");
                EventBus.getDefault().post(new MsgEvent("_pay_state_", "0"));
            }
        }
        // This runs for every response type, not only for payments.
        finish();
    }
}
