/*
 * Phone-number login by SMS code: the user types a phone number, asks for a code, then sends phone
 * and code to the SMS login endpoint. Text-change listeners on both input views, plus an EventBus
 * subscription, re-run setCodeStyle and setLoginStyle. These enable or dim the get-code and login
 * controls from the current field values and the shared CountDownTimer state. Both network calls
 * check the fields first, post a JSON body through the current BaseActivity's request proxy, and
 * handle the outcome in EventsProxyImpl callbacks. EventBus registration in onCreate is undone in
 * onDestroy.
 */
package com.fenbemex.inovel.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ap.base.ActivityMonitor;
import com.ap.base.net.data.Request;
import com.ap.base.resource.ResourceUtils;
import com.ap.base.util.StringUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseActivity;
import com.fenbemex.inovel.common.model.CheckResult;
import com.fenbemex.inovel.common.umeng.push.PushUtil;
import com.fenbemex.inovel.common.view.PToastView;
import com.fenbemex.inovel.data.db.DBEngine;
import com.fenbemex.inovel.data.net.UriHelper;
import com.fenbemex.inovel.event.MsgEvent;
import com.fenbemex.inovel.impl.EventsProxyImpl;
import com.fenbemex.inovel.main.H5Page;
import com.fenbemex.inovel.main.MainPage;
import com.fenbemex.inovel.main.model.LoginModel;
import com.fenbemex.inovel.main.model.SmsCodeModel;
import com.fenbemex.inovel.main.util.CountDownTimer;
import com.fenbemex.inovel.main.util.UmengEventUtil;
import com.fenbemex.inovel.main.view.CodeEditView;
import com.fenbemex.inovel.main.view.PhoneEditView;
import com.fenbemex.inovel.util.CommonUtil;
import com.fenbemex.inovel.util.KeyboardUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机登录
 */
public class LoginForSms extends BaseFragment implements View.OnClickListener{

    public static LoginForSms newInstance(){
        return new LoginForSms();
    }

    /**
     * When true, a successful login also starts MainPage and posts a "_read_login_" event. The
     * host must set it before the login response arrives, because the flag is read only inside the
     * success callback.
     */
    private boolean mActionRechargeFlag;//充值登录标识
    public void setActionFlag(boolean actionRechargeFlag){
        mActionRechargeFlag = actionRechargeFlag;
    }

    /**
     * Host callback for switching tabs and hiding input; it may stay null, and each use checks it
     * first.
     */
    private OnTabClick mOnTabClick;
    /**
     * Used as the context for toasts, string resources, request sending and finish(), so it must
     * be set in findView before any listener can fire.
     */
    private BaseActivity mActivity;
    private PhoneEditView mPhoneEditView;//手机号
    private CodeEditView mCodeEditView;
    private Button mLogin;
    private TextView mTurn;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_for_sms_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        // Taken from ActivityMonitor's current activity rather than from the fragment's own host;
        // the cast throws if that activity is not a BaseActivity.
        mActivity = (BaseActivity) ActivityMonitor.getInstance().getCurrentActivity();
        mPhoneEditView = (PhoneEditView) mRootView.findViewById(R.id.fragment_login_sms_phone);
        mCodeEditView = (CodeEditView) mRootView.findViewById(R.id.fragment_login_sms_code);
        mLogin = (Button)mRootView.findViewById(R.id.fragment_login_sms_submit);
        mTurn = (TextView) mRootView.findViewById(R.id.fragment_login_sms_turn);
        mTurn.setVisibility(View.VISIBLE);
        // The flag is false here and true only after a code request succeeds, so building the view
        // never counts as a fresh code request.
        CountDownTimer.loginCountDownTimer(mCodeEditView.getCode(),false);
        // Both styles are applied once before listeners exist, so with empty fields login starts
        // disabled and the code button reflects any running countdown.
        setLoginStyle();
        setCodeStyle();
    }

    @Override
    public void initListener() {

        (findViewById(R.id.fragment_login_sms_root)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(null!=mOnTabClick){
                    mOnTabClick.hideInput();
                }
                // Returning false leaves the touch unconsumed, so child views still receive it;
                // the handler only asks the host to hide input.
                return false;
            }
        });

        findViewById(R.id.fragment_login_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the policy page in H5Page, with its title taken from a string resource.
                H5Page.navToH5Page(mContext, ResourceUtils.getString(mContext, R.string.tip_p_mine_policy), UriHelper.uri_h5_policy());
                UmengEventUtil.getInstance().event_page_login(mContext, UmengEventUtil.PageEventLoginParams.EVENT_ID_page_login_protocol);
            }
        });

        mPhoneEditView.addOnEditTextChangeListener(new PhoneEditView.onEditTextChangeListener() {
            @Override
            public void editTextChangeListener(Editable s) {
                // A phone change affects both controls: the code button needs a phone, and login
                // needs a phone and a code.
                setCodeStyle();
                setLoginStyle();
            }
        });

        mCodeEditView.addOnEditTextChangeListener(new CodeEditView.onEditTextChangeListener() {
            @Override
            public void editTextChangeListener(Editable s) {
                // A code change can only change the login button, since the code button does not
                // depend on the code text.
                setLoginStyle();
            }
        });

        mCodeEditView.getCode().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This click bypasses onClick's fast double click guard; repeats are limited only
                // by setCodeStyle disabling the view while the countdown runs.
                sendPostForSmsCode();
                UmengEventUtil.getInstance().event_page_login(mContext, UmengEventUtil.PageEventLoginParams.EVENT_ID_page_login_get_code);
            }
        });

        // Login and tab-switch clicks both go through onClick, so they share its double click
        // guard.
        mLogin.setOnClickListener(this);
        mTurn.setOnClickListener(this);
    }

    /**
     * 设置登录按钮的样式
     *
     */
    private void setLoginStyle(){
        // Login is enabled only when both fields pass StringUtils.isValid. When disabled it is
        // drawn at half alpha.
        String phone = mPhoneEditView.getPhoneEditText();
        String code = mCodeEditView.getSmsCodeEditText();
        if (StringUtils.isValid(phone) && StringUtils.isValid(code)) {
            mLogin.setEnabled(true);
            mLogin.setAlpha(1.0f);
        } else {
            mLogin.setEnabled(false);
            mLogin.setAlpha(0.5f);
        }
    }

    /**
     * 设置获取验证码按钮的样式
     *
     */
    private void setCodeStyle(){
        String phone = mPhoneEditView.getPhoneEditText();
        // While loginCountDownTimerOnTick returns true, the code button stays disabled even with a
        // valid phone. onEvent re-runs this method when the countdown posts its event.
        boolean timer = CountDownTimer.loginCountDownTimerOnTick();
        if (StringUtils.isValid(phone)&&!timer) {
            mCodeEditView.setEnable(true);
        } else {
            mCodeEditView.setEnable(false);
        }
    }

    /**
     * 获取短信验证码
     */
    private void sendPostForSmsCode(){
        // Only checks that the phone is non-empty, so any non-empty text is sent as the phone.
        CheckResult checkResult = verifyFields();
        if (!checkResult.IsValid) {
            PToastView.showShortToast(mActivity, checkResult.ErrorTip);
            return;
        }
        String phone = mPhoneEditView.getPhoneEditText();
        String url = UriHelper.uri_action_msm_code().toString();
        Request<SmsCodeModel> request = new Request<>(url, RequestMethod.POST, SmsCodeModel.class);
        // The body is {"phone": <phone>, "use": "login"}. A JSONException is only logged, and the
        // request is sent anyway.
        JSONObject json = new JSONObject();
        try {
            json.put("phone", phone);
            json.put("use", "login");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setDefineRequestBodyForJson(json);
        mActivity.obtainRequestProxy().
                sendAsync(request, new EventsProxyImpl<SmsCodeModel>(mActivity.obtainPageCallBackImpl(), true) {
                    @Override
                    protected void onObjectRead(SmsCodeModel model) {
                        // The countdown starts only on success, so a failed request does not lock
                        // the code button.
                        CountDownTimer.loginCountDownTimer(mCodeEditView.getCode(),true);
                        PToastView.showShortToast(mActivity, ResourceUtils.getString(mActivity, R.string.tip_p_login_get_code_success));
                    }

                    @Override
                    protected void onErrorSure() {
                        PToastView.showShortToast(mActivity, ResourceUtils.getString(mActivity, R.string.tip_p_login_get_code_fail));
                    }
                },0);
    }

    /**
     * 发送登录请求
     */
    private void sendPostForLogin(){
        // Unlike verifyFields, this needs both fields; the first empty one, phone before code,
        // sets the toast text.
        CheckResult checkResult = verifyPhoneAndCode();
        if (!checkResult.IsValid) {
            PToastView.showShortToast(mActivity, checkResult.ErrorTip);
            return;
        }
        String phone = mPhoneEditView.getPhoneEditText();
        String code = mCodeEditView.getSmsCodeEditText();
        String url = UriHelper.uri_action_login_sms().toString();
        Request<LoginModel> request = new Request<>(url, RequestMethod.POST, LoginModel.class);
        JSONObject json = new JSONObject();
        try {
            json.put("phone", phone);
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setDefineRequestBodyForJson(json);
        mActivity.obtainRequestProxy().sendAsync(request,
                new EventsProxyImpl<LoginModel>(mActivity.obtainPageCallBackImpl(), true) {
                    @Override
                    protected void onObjectRead(LoginModel loginModel) {
                        // A null model ends the callback silently, without a toast or a finish.
                        if (null!=loginModel) {
                            // The user is saved before finish() and before the
                            // "_update_login_state_" event, so subscribers that read DBEngine, for
                            // example LoginModelHelper.login(), already see the new user.
                            DBEngine.getInstance().savePersonInfo(loginModel.data);
                            PToastView.showShortToast(mActivity, ResourceUtils.getString(mActivity, R.string.tip_p_login_success));
                            mActivity.finish();
                            EventBus.getDefault().post(new MsgEvent("_update_login_state_"));
                            PushUtil.getInstance().alias();
                            // In the recharge flow, MainPage is started from mContext after the
                            // activity has been asked to finish, and only then is "_read_login_"
                            // posted.
                            if(mActionRechargeFlag){
                                Intent intent = new Intent(mContext, MainPage.class);
                                mContext.startActivity(intent);
                                EventBus.getDefault().post(new MsgEvent("_read_login_"));
                            }
                        }
                    }

                    @Override
                    protected void onErrorSure() {
                        // Shown only when EventsProxyImpl calls onErrorSure.
                        PToastView.showShortToast(mActivity, ResourceUtils.getString(mActivity, R.string.tip_p_login_fail));
                    }
                },0);
    }

    /**
     * 手机号判断
     *
     */
    private CheckResult verifyFields() {
        String phone = mPhoneEditView.getPhoneEditText();
        if (TextUtils.isEmpty(phone)) {
            return CheckResult.createFailure(ResourceUtils.getString(mActivity, R.string.tip_v_login_phone_hint));
        }
        return CheckResult.createSuccess();
    }

    /**
     * 手机号和验证码判断
     *
     */
    private CheckResult verifyPhoneAndCode() {
        String phone = mPhoneEditView.getPhoneEditText();
        if (TextUtils.isEmpty(phone)) {
            return CheckResult.createFailure(ResourceUtils.getString(mActivity, R.string.tip_v_login_phone_hint));
        }
        String code = mCodeEditView.getSmsCodeEditText();
        if (TextUtils.isEmpty(code)) {
            return CheckResult.createFailure(ResourceUtils.getString(mActivity, R.string.tip_v_login_pwd_hint));
        }
        return CheckResult.createSuccess();
    }


    @Override
    public void onClick(View v) {
        // Drops clicks that CommonUtil.isFastDoubleClick flags, so a quick double tap cannot send
        // two login requests.
        if(CommonUtil.isFastDoubleClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.fragment_login_sms_submit:
                // The keyboard is hidden before validation, so it is already gone when a
                // validation toast appears.
                KeyboardUtils.hideSoftinput(mActivity,mPhoneEditView);
                /**登录**/
                sendPostForLogin();
                UmengEventUtil.getInstance().event_page_login(mContext, UmengEventUtil.PageEventLoginParams.EVENT_ID_page_login_sms_login);
                break;
            case R.id.fragment_login_sms_turn:
                if (mOnTabClick != null) {
                    // Switching tabs is left to the host; with no OnTabClick registered, the click
                    // does nothing.
                    mOnTabClick.callBack();
                }
                break;
        }
    }

    public void addOnTabClick(OnTabClick onTabClick) {
        this.mOnTabClick = onTabClick;
    }

    /**
     * Implemented by the host: callBack runs on the switch-tab click, and hideInput runs on any
     * touch of the root layout.
     */
    public interface OnTabClick {
        void callBack();
        void hideInput();
    }

    @Subscribe
    public void onEvent(MsgEvent event) {
        // Only "_count_down_timer_" events re-evaluate the code button, so it becomes usable again
        // once the countdown state changes; all other event types are ignored.
        if (event.getType().equals("_count_down_timer_")) {
            setCodeStyle();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, the counterpart of register in onCreate, so no
        // events are delivered to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
