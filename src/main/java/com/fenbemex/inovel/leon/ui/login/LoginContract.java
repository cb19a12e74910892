/*
 * Defines both sides of the login screen. Persenter takes requests for SMS codes, phone login,
 * binding login, the QQ, WeChat and Weibo sign-ins and forwarded activity results. View receives
 * the code result, the logged-in user, a token for which a phone must be bound, and a signal to
 * close.
 */
package com.fenbemex.inovel.leon.ui.login;

import android.app.Activity;
import android.content.Intent;

import com.fenbemex.inovel.data.db.user.User;
import com.fenbemex.inovel.leon.base.BaseActivity;
import com.fenbemex.inovel.leon.base.BasePresenter;
import com.fenbemex.inovel.leon.base.LifecycleView;

public interface LoginContract {
    interface Persenter extends BasePresenter<View> {

        void sendPostForSmsCode(String mobilePhoneNum, String type);

        void sendPostForLogin(String phoneNumber, String authCode);

        /**
         * Like sendPostForLogin, with the token from the third-party login to bind.
         */
        void sendPostBindingForLogin(String phoneNumber, String authCode, String token);

        void onQQLogin(BaseActivity activity);
        void onWXLogin();

        void onWBLogin(Activity activity);

        /**
         * Receives the hosting activity's onActivityResult arguments unchanged.
         */
        void onActivityResultData(int requestCode, int resultCode, Intent data);
    }

    interface View extends LifecycleView {

        /**
         * 获取验证码结果
         */
        void getCodeResult(boolean isSuccess);

        /**
         * 登录或注册结果
         */
        void responLoginResult(User user);

        /**
         * 绑定手机
         */
        void toBindingPhone(String token);

        void onFinish();
    }
}
