/*
 * Runs the phone-and-SMS-code login screen and the QQ, WeChat and Weibo sign-in buttons. Each
 * request goes to the injected LoginPresenter, and results come back through the
 * LoginContract.View callbacks. Text-change listeners on the phone and code fields keep the
 * get-code view and the login button enabled or dimmed as input changes. Each login button records
 * its login type, which is saved to preferences once responLoginResult gets a non-null user. The
 * recharge flag from the launching intent decides whether a successful login also opens MainPage,
 * and it is passed on to the phone binding fragment.
 */
package com.fenbemex.inovel.leon.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.ap.base.resource.ResourceUtils;
import com.ap.base.util.PreferenceHelper;
import com.ap.base.util.StringUtils;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.common.model.CheckResult;
import com.fenbemex.inovel.common.umeng.push.PushUtil;
import com.fenbemex.inovel.common.view.PTitleBarView;
import com.fenbemex.inovel.common.view.PToastView;
import com.fenbemex.inovel.data.db.DBEngine;
import com.fenbemex.inovel.data.db.user.User;
import com.fenbemex.inovel.event.MsgEvent;
import com.fenbemex.inovel.inter.ITitleBar;
import com.fenbemex.inovel.leon.base.BaseActivity;
import com.fenbemex.inovel.leon.injectors.compontents.DaggerActivityComponent;
import com.fenbemex.inovel.leon.utils.L;
import com.fenbemex.inovel.leon.utils.TextUtils;
import com.fenbemex.inovel.main.MainPage;
import com.fenbemex.inovel.main.util.CountDownTimer;
import com.fenbemex.inovel.main.util.UmengEventUtil;
import com.fenbemex.inovel.main.view.CodeEditView;
import com.fenbemex.inovel.main.view.PhoneEditView;
import com.fenbemex.inovel.util.CommonUtil;
import com.fenbemex.inovel.util.KeyboardUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements ITitleBar, LoginContract.View {

    @BindView(R.id.fragment_login_sms_phone)
    PhoneEditView mPhoneEditView;
    @BindView(R.id.fragment_login_sms_code)
    CodeEditView mCodeEditView;
    @BindView(R.id.fragment_login_sms_submit)
    Button mLogin;
    @BindView(R.id.title_bar)
    PTitleBarView mTitleBar;


    @Inject
    LoginPresenter mPresenter;

    /**
     * Each login button handler sets this to "sms", "qq", "wechat" or "weibo" before calling the
     * presenter. It is read only in responLoginResult, where it is stored under "login_type".
     */
    String mLoginType;

    /**
     * Intent extra key for a boolean. When it is true, a successful login also starts MainPage and
     * posts "_read_login_".
     */
    public static final String action_recharge = "_recharge_";
    private boolean mActionRechargeFlag;

    /**
     * Sets the same flag that initData reads from the intent's action_recharge extra.
     */
    public void setActionFlag(boolean flag) {
        mActionRechargeFlag = flag;
    }

    @Override
    protected void injectorCompontent() {
        // Dagger assigns mPresenter here. attachView then registers this activity as the
        // presenter's view so the callbacks below can reach it.
        DaggerActivityComponent.builder().appComponent(getApplicationComponent()).build().inject(this);
        if (mPresenter == null) {
            L.e("mPresenter is null : ");
        }
        mPresenter.attachView(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_login_for_sms_layout;
    }

    @Override
    protected void initTitleBar() {
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setPageTitle("登录");
        mTitleBar.setBackDrawable(this, R.drawable.ic_back_, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Both styles are applied once at start, so the buttons match the initial field contents
        // before any text change fires.
        setLoginStyle();
        setCodeStyle();
    }

    @Override
    protected void initListener() {
        // The code view depends only on the phone, but the login button depends on both fields. So
        // phone edits refresh both, while code edits refresh only the login button.
        mPhoneEditView.addOnEditTextChangeListener(new PhoneEditView.onEditTextChangeListener() {
            @Override
            public void editTextChangeListener(Editable s) {
                setCodeStyle();
                setLoginStyle();
            }
        });

        mCodeEditView.addOnEditTextChangeListener(new CodeEditView.onEditTextChangeListener() {
            @Override
            public void editTextChangeListener(Editable s) {
                setLoginStyle();
            }
        });
        mCodeEditView.getCode().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // verifyFields only rejects an empty phone. In that case its tip is shown as a
                // toast and no request or countdown starts.
                CheckResult checkResult = verifyFields();
                if (!checkResult.IsValid) {
                    PToastView.showShortToast(getApplicationContext(), checkResult.ErrorTip);
                } else {
                    // setCodeStyle keeps the code view disabled while
                    // CountDownTimer.loginCountDownTimerOnTick returns true, so the countdown
                    // started here also blocks repeat requests through later text changes.
                    CountDownTimer.loginCountDownTimer(mCodeEditView.getCode(), true);
                    // "login" is passed as the request type. The outcome arrives in getCodeResult.
                    mPresenter.sendPostForSmsCode(mPhoneEditView.getPhoneEditText(), "login");
                    UmengEventUtil.getInstance().event_page_login(getApplicationContext(), UmengEventUtil.PageEventLoginParams.EVENT_ID_page_login_get_code);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A missing extra yields false, so the plain login path is the default.
        mActionRechargeFlag = getIntent().getBooleanExtra(action_recharge, false);
        CountDownTimer.loginCountDownTimer(mCodeEditView.getCode(), false);
    }

    @Override
    public void onTitlePressed() {

    }

    @Override
    public void onTitleLeftTipPressed() {
        finish();
    }

    @Override
    public void onTitleRightTipPressed() {

    }

    @OnClick(R.id.fragment_login_sms_submit)
    public void onClick(View v) {
        // A tap that CommonUtil.isFastDoubleClick flags is ignored, so no login type, keyboard
        // change or request follows.
        if (CommonUtil.isFastDoubleClick())
            return;

        mLoginType = "sms";
        KeyboardUtils.hideSoftinput(getApplicationContext(), mPhoneEditView);
        // The presenter answers through responLoginResult, or through toBindingPhone when a phone
        // must be bound.
        mPresenter.sendPostForLogin(mPhoneEditView.getPhoneEditText(), mCodeEditView.getSmsCodeEditText());// 带验证码的用户登录
        UmengEventUtil.getInstance().event_page_login(getApplicationContext(), UmengEventUtil.PageEventLoginParams.EVENT_ID_page_login_sms_login);
    }

    @OnClick(R.id.qq_login)
    public void onQQLogin() {
        mLoginType = "qq";
        // QQ and Weibo get this activity to start their sign-in, while WeChat takes no argument.
        mPresenter.onQQLogin(this);
    }

    @OnClick(R.id.wx_login)
    public void onWXLogin() {
        mLoginType = "wechat";
        mPresenter.onWXLogin();
    }

    @OnClick(R.id.wb_login)
    public void onWBLogin() {
        mLoginType = "weibo";
        mPresenter.onWBLogin(this);
    }

    @Override
    public void getCodeResult(boolean isSuccess) {
        if (isSuccess) {
            PToastView.showShortToast(getApplicationContext(), ResourceUtils.getString(getApplicationContext(), R.string.tip_p_login_get_code_success));
        } else {
            PToastView.showShortToast(getApplicationContext(), ResourceUtils.getString(getApplicationContext(), R.string.tip_p_login_get_code_fail));
        }

    }

    @Override
    public void responLoginResult(User user) {
        // A null user leaves everything untouched: nothing is saved or shown, and the screen stays
        // open.
        if (user != null) {
            DBEngine.getInstance().savePersonInfo(user);
            PToastView.showShortToast(getApplicationContext(), ResourceUtils.getString(getApplicationContext(), R.string.tip_p_login_success));
            PreferenceHelper.getInstance().putString("login_type",mLoginType);
            // finish only marks the activity to close, so the event post, the push alias and the
            // optional MainPage start below still run.
            finish();
            EventBus.getDefault().post(new MsgEvent("_update_login_state_"));
            PushUtil.getInstance().alias();
            // With the recharge flag, MainPage is started and "_read_login_" is posted after the
            // general "_update_login_state_" event.
            if (mActionRechargeFlag) {
                startActivity(new Intent(getApplicationContext(), MainPage.class));
                EventBus.getDefault().post(new MsgEvent("_read_login_"));
            }
        }
    }

    /**
     * 绑定手机号
     *
     * @param token
     */
    @Override
    public void toBindingPhone(String token) {
        // The third-party token reaches the binding fragment as its "token" argument.
        Bundle bundle = new Bundle();
        bundle.putString("token", token);

        PhoneBindingFragment phoneBindingFragment = new PhoneBindingFragment();
        // The binding screen receives the same recharge flag this activity holds.
        phoneBindingFragment.setActionFlag(mActionRechargeFlag);
        phoneBindingFragment.setArguments(bundle);
        phoneBindingFragment.startFragment(this, R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    public void onFinish() {
        finish();
    }

    /**
     * Login is enabled only when both phone and code pass StringUtils.isValid. Otherwise it is
     * disabled and dimmed to half opacity.
     */
    private void setLoginStyle() {
        if (StringUtils.isValid(mPhoneEditView.getPhoneEditText()) && StringUtils.isValid(mCodeEditView.getSmsCodeEditText())) {
            mLogin.setEnabled(true);
            mLogin.setAlpha(1f);
        } else {
            mLogin.setEnabled(false);
            mLogin.setAlpha(0.5f);
        }

    }

    /**
     * The code view is enabled only when no countdown is ticking and the phone passes
     * TextUtils.isMobile. For example, an empty phone, or a valid one during a countdown, leaves
     * it disabled.
     */
    private void setCodeStyle() {
        String phone = mPhoneEditView.getPhoneEditText();
        if (!CountDownTimer.loginCountDownTimerOnTick() && TextUtils.isMobile(phone)) {
            mCodeEditView.setEnable(true);

        } else {
            mCodeEditView.setEnable(false);
        }

    }

    /**
     * Only emptiness is checked, so a short or malformed number still passes to the SMS request.
     */
    private com.fenbemex.inovel.common.model.CheckResult verifyFields() {
        String phone = mPhoneEditView.getPhoneEditText();
        if (TextUtils.isEmpty(phone))
            return CheckResult.createFailure(ResourceUtils.getString(getApplicationContext(), R.string.tip_v_login_phone_hint));

        return CheckResult.createSuccess();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result before the superclass handler runs.
        mPresenter.onActivityResultData(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
