/*
 * Receives WeChat SDK callbacks and turns a successful login response into a bus event. onCreate
 * fills the injected fields and passes the launching intent to the API, which calls back onReq or
 * onResp. onNewIntent does the same for later intents. When a login is approved, the auth code is
 * wrapped in a LoginBodyModel and sent over the RxBus. The activity closes itself after every
 * response.
 */
package com.fenbemex.inovel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenbemex.inovel.ZzyApplication;
import com.fenbemex.inovel.common.view.PToastView;
import com.fenbemex.inovel.leon.injectors.compontents.DaggerActivityComponent;
import com.fenbemex.inovel.leon.models.LoginBodyModel;
import com.fenbemex.inovel.leon.utils.RxBus;

import javax.inject.Inject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    @Inject
    IWXAPI mApi;
    @Inject
    RxBus mBus;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before the fields are used below, because mBus gets its value only
        // from the application's component.
        DaggerActivityComponent
                        .builder()
                        .appComponent(((ZzyApplication)getApplication()).getApplicationComponent())
                        .build()
                        .inject(this);
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The API reads the intent and calls this activity's onReq or onResp.
        mApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent in step with the intent being handled when the
        // activity is reused.
        setIntent(intent);
        mApi.handleIntent(intent,this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // 1 is the response type of a login (SendAuth) request
        if (resp.getType()== 1){
            // An error code other than the three cases below shows nothing, and the activity still
            // finishes.
            switch (resp.errCode){
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    PToastView.showShortToast(this,"取消登录");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    String code = ((SendAuth.Resp)resp).code;
                    LoginBodyModel loginBodyModel = new LoginBodyModel();
                    loginBodyModel.code = code;
                    // Bus subscribers receive a model whose code field holds the auth code from
                    // the response.
                    mBus.send(loginBodyModel);
                    break;
            }
        }
        // This runs after every response, including non-login ones, so the activity never stays
        // open after a callback.
        finish();
    }
}
