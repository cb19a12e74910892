// Plain stand-in for the WeChat open SDK's WXAPIFactory: it stands in for the WeChat app, which reports itself
// installed. A login request (SendAuth.Req) is answered by starting the app's wxapi.WXEntryActivity with this
// install's auth code (there is no code exchange here, so the code stands for the WeChat account); a PayReq by
// starting wxapi.WXPayEntryActivity answered cancelled (unpaid). Nothing is ever paid unless test code sets
// testAnswerPaid.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

public class WXAPIFactory {
    private static final String EXTRA_TYPE = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_AUTH_CODE = "_wxapi_sendauth_resp_token";
    /** Set by test code only: a PayReq is then answered paid. */
    public static boolean testAnswerPaid;

    private static String authCode(Context app) {
        SharedPreferences prefs = app.getSharedPreferences("wechat_stand_in", Context.MODE_PRIVATE);
        if (!prefs.contains("code")) {
            prefs.edit().putString("code", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        return prefs.getString("code", "");
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        final Context app = context.getApplicationContext();
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(EXTRA_TYPE, req.getType());
                if (req instanceof SendAuth.Req) {
                    intent.setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity")
                            .putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK)
                            .putExtra(EXTRA_AUTH_CODE, authCode(app));
                } else if (req.getType() == 5) {
                    intent.setClassName(app, app.getPackageName() + ".wxapi.WXPayEntryActivity")
                            .putExtra(EXTRA_ERR_CODE, testAnswerPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
                } else {
                    return false;
                }
                app.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                final int type = intent.getIntExtra(EXTRA_TYPE, 0);
                BaseResp resp;
                if (type == 1) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
                    resp = auth;
                } else if (type == 5) {
                    resp = new BaseResp() {
                        @Override
                        public int getType() {
                            return type;
                        }
                    };
                } else {
                    return false;
                }
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
