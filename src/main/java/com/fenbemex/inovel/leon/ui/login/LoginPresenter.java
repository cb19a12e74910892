/*
 * Drives the login screen: it requests SMS codes, logs in by phone and code, binds a phone to a
 * social account, and starts QQ, WeChat or Weibo authorization, sending each social credential to
 * the server through onLoginSocialite. Network work goes through the injected DataManager, and Rx
 * results come back to the attached view on the main thread, bound to the view's lifecycle.
 * attachView must run before any Rx-based call, since those chains compose
 * mView.bindToLifecycle(). It also subscribes to the RxBus, so that a LoginBodyModel posted there
 * starts a WeChat server login and a LoginCommand finishes the view.
 */
package com.fenbemex.inovel.leon.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ap.base.resource.ResourceUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.common.view.PToastView;
import com.fenbemex.inovel.leon.base.BaseActivity;
import com.fenbemex.inovel.leon.constant.command.LoginCommand;
import com.fenbemex.inovel.leon.managers.DataManager;
import com.fenbemex.inovel.leon.models.LoginBodyModel;
import com.fenbemex.inovel.leon.ui.login.listener.BaseUiListener;
import com.fenbemex.inovel.leon.ui.login.listener.WBAuthListener;
import com.fenbemex.inovel.leon.utils.RxBus;
import com.fenbemex.inovel.read.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter implements LoginContract.Persenter {
    @Inject
    DataManager mDataManager;
    @Inject
    RxBus mBus;
    @Inject
    IWXAPI mWxapi;
    /**
     * Set by attachView and null until then, so sendPostForLogin, the token branch of
     * sendPostBindingForLogin and any social login would throw NullPointerException if called
     * first.
     */
    LoginContract.View mView;
    /**
     * Created on the first onQQLogin and reused afterwards; initOpenidAndToken stores the QQ token
     * and openid on it.
     */
    Tencent mTencent;
    /**
     * Set only by onWBLogin; until then onActivityResultData ignores non-QQ request codes.
     */
    SsoHandler mSsoHandler;
    AuthInfo mAuthInfo;


    /**
     * Passed both to mTencent.login and to Tencent.onActivityResultData; whichever path completes,
     * doComplete hands the returned JSON to initOpenidAndToken.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            initOpenidAndToken(values);
        }
    };

    @Inject
    public LoginPresenter() {
    }

    @Override
    public void sendPostForSmsCode(String phoneNumber,String funcId) {
        mDataManager.getSmsCode(phoneNumber,funcId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only HTTP 204 shows the success toast; any other status shows nothing, because
                // Retrofit calls onFailure only for transport errors, not for non-2xx responses.
                if (response.code() == 204) {
                    PToastView.showShortToast(mDataManager.getContext(), ResourceUtils.getString(mDataManager.getContext(), R.string.tip_p_login_get_code_success));
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                PToastView.showShortToast(mDataManager.getContext(), ResourceUtils.getString(mDataManager.getContext(), R.string.tip_p_login_get_code_fail));
            }
        });
    }

    @Override
    public void sendPostForLogin(String phoneNumber, String smsCode) {
        // An error is reported to the view as responLoginResult(null), so the view must treat a
        // null result as a failed login.
        mDataManager.getLoginModel(phoneNumber, smsCode).compose(mView.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        model -> mView.responLoginResult(model.data),
                        throwable -> mView.responLoginResult(null));
    }

    @Override
    public void sendPostBindingForLogin(String phoneNumber, String code,String token) {
        // A null or empty token takes the phone-binding call; otherwise the phone, code and token
        // are sent together and the server's reply is handled as a login result.
        if(TextUtils.isEmpty(token)){
            mDataManager.getPhoneBinding(phoneNumber,code).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.code() == 204) {
                        PToastView.showLongToast(mDataManager.getContext(), R.string.tip_p_phone_binding_success);
                    }
                    // The view finishes after any HTTP response, whatever its status code.
                    mView.onFinish();
                }
                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    PToastView.showLongToast(mDataManager.getContext(), R.string.tip_p_phone_binding_fail);
                }
            });
        }else {
            mDataManager.getLoginToken(phoneNumber, code,token).compose(mView.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            model -> {
                                // The LoginCommand reaches the bus subscriber set up in
                                // attachView, which calls mView.onFinish() through
                                // observeOn(mainThread); the login result is delivered to the view
                                // on this line's next step.
                                mBus.send(new LoginCommand());
                                mView.responLoginResult(model.data);
                            },
                            throwable -> mView.responLoginResult(null));
        }

    }


    @Override
    public void onQQLogin(BaseActivity activity){
        // Lazy creation means QQ setup runs only when the user actually picks QQ login.
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mDataManager.getContext());
        }
        if (!mTencent.isQQInstalled(mDataManager.getContext())) {
            ToastUtils.showToast(R.string.toast_uninstalled_qq);
        } else {
            // With a valid session this call logs out instead of logging in, so a tap after a
            // completed QQ login clears the session rather than starting a new authorization.
            if (!mTencent.isSessionValid()) {
                mTencent.login(activity, "all", loginListener);
            } else {
                mTencent.logout(mDataManager.getContext());
            }
        }
    }

    @Override
    public void onWXLogin(){
        if (!mWxapi.isWXAppInstalled()) {
            ToastUtils.showToast(R.string.toast_uninstalled_wx);
        } else {
            // The request goes to the WeChat app; the code that comes back is expected on the
            // RxBus as a LoginBodyModel, which the attachView subscription turns into a "wechat"
            // server login.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "diandi_wx_login";
            mWxapi.sendReq(req);
        }
    }

    @Override
    public void onWBLogin(Activity activity){
        if(!WbSdk.isWbInstall(mDataManager.getContext())){
            ToastUtils.showToast(R.string.toast_uninstalled_wb);
        }else {
            // AuthInfo and the SDK install are redone on every call, and a fresh SsoHandler
            // replaces the previous one, so mSsoHandler always belongs to the latest activity
            // passed in.
            mAuthInfo=new AuthInfo(mDataManager.getContext(),"YOUR_WEIBO_APP_KEY","https://open.novel.example/socialite/weibo/YOUR_WEIBO_APP_KEY/login","");
            WbSdk.install(mDataManager.getContext(),mAuthInfo);
            mSsoHandler = new SsoHandler(activity);
            mSsoHandler.authorizeClientSso(new WBAuthListener(mDataManager.getContext()) {
                @Override
                public void onSuccess(Oauth2AccessToken accessToken) {
                    // Only a valid token is stored and sent to the server; an invalid one leads to
                    // no call.
                    if (accessToken.isSessionValid()) {
                        AccessTokenKeeper.writeAccessToken(mDataManager.getContext(), accessToken);
                        onLoginSocialite("weibo","YOUR_WEIBO_APP_KEY",accessToken.getUid(),"",accessToken.getToken());
                    }
                }
            });
        }
    }

    /**
     * The hosting activity must forward its onActivityResult here: request codes 11101 and 10102
     * go to the static Tencent handler with loginListener, and any other code goes to the Weibo
     * SsoHandler once onWBLogin has created it.
     */
    @Override
    public void onActivityResultData(int requestCode, int resultCode, Intent data){
        // 11101 / 10102: request codes of the QQ (Tencent) login flow
        if (requestCode == 11101 ||
                requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        } else if(mSsoHandler!=null) {
            // SSO 授权回调
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void attachView(@NonNull LoginContract.View view) {
        // Each attachView call subscribes again, and both subscriptions end with the view's
        // lifecycle.
        mView = view;
        // Each LoginBodyModel starts a "wechat" socialite login that uses its code field as the
        // code and sends an empty openid and access token.
        mBus.toObservable(LoginBodyModel.class)
                .compose(mView.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accessToken -> onLoginSocialite("wechat", "YOUR_WECHAT_APP_ID", "", accessToken.code, ""));
        mBus.toObservable(LoginCommand.class)
                .compose(mView.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginCommand -> mView.onFinish());
    }

    @Override
    public void detachView() {

    }

    /**
     * JSONObject.getString throws when a key is missing, which lands in the catch, so a QQ reply
     * without access_token, expires_in or openid leads to no server login.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String accessToken = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(accessToken, expires);
                mTencent.setOpenId(openId);
            }
            // The server call is made even when a field is empty, and it sends only the access
            // token, with an empty openid and code.
            onLoginSocialite("qq","YOUR_QQ_APP_ID","","",accessToken);
        } catch (Exception e) {
        }
    }

    /**
     * Exchanges a social credential for a session: a non-null data field means the user is logged
     * in, while a null data field sends the returned token to toBindingPhone so that a phone can
     * be bound.
     */
    private void onLoginSocialite(String type, String app_id, String openid, String code, String access_token){
        mDataManager.getLoginSocialite(type, app_id, openid, code, access_token)
                .compose(mView.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        model -> {
                            if(model.data!=null){
                                mView.responLoginResult(model.data);
                            }else {
                                mView.toBindingPhone(model.token);
                            }
                        },
                        throwable -> {
                            // A failure only shows a toast; the view gets no callback.
                            PToastView.showLongToast(mDataManager.getContext(), R.string.tip_p_login_fail);
                        }
                );
    }

}
