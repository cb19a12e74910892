/*
 * Shows a phone-binding screen for the user whose avatar and name come from LoginModelHelper, and
 * sends the phone number, SMS code and a token to LoginPresenter. initView reads the token from
 * the arguments and sets up the title bar. The text listeners re-run setCodeStyle and
 * setLoginStyle so the two buttons enable only when their input is usable. The code button starts
 * a countdown and asks the presenter for an SMS code. Submit and the title's right button both
 * call sendPostBindingForLogin, and the presenter reports back through getCodeResult,
 * responLoginResult and onFinish.
 */
package com.fenbemex.inovel.leon.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ap.base.resource.ResourceUtils;
import com.ap.base.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.common.model.CheckResult;
import com.fenbemex.inovel.common.umeng.push.PushUtil;
import com.fenbemex.inovel.common.view.PTitleBarView;
import com.fenbemex.inovel.common.view.PToastView;
import com.fenbemex.inovel.data.db.DBEngine;
import com.fenbemex.inovel.data.db.user.User;
import com.fenbemex.inovel.event.MsgEvent;
import com.fenbemex.inovel.inter.ITitleBar;
import com.fenbemex.inovel.leon.base.BaseFragment;
import com.fenbemex.inovel.leon.injectors.compontents.DaggerDataFragmentComponent;
import com.fenbemex.inovel.leon.utils.TextUtils;
import com.fenbemex.inovel.main.MainPage;
import com.fenbemex.inovel.main.model.LoginModelHelper;
import com.fenbemex.inovel.main.util.CountDownTimer;
import com.fenbemex.inovel.main.util.UmengEventUtil;
import com.fenbemex.inovel.main.view.CodeEditView;
import com.fenbemex.inovel.main.view.PhoneEditView;
import com.fenbemex.inovel.util.CommonUtil;
import com.fenbemex.inovel.util.ImageLoader;
import com.fenbemex.inovel.util.KeyboardUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class PhoneBindingFragment extends BaseFragment implements ITitleBar, LoginContract.View {

    @BindView(R.id.title_bar)
    PTitleBarView mTitleBar;
    @BindView(R.id.fragment_login_sms_phone)
    PhoneEditView mPhoneEditView;
    @BindView(R.id.fragment_login_sms_code)
    CodeEditView mCodeEditView;
    @BindView(R.id.fragment_login_sms_submit)
    Button mLogin;
    @Inject
    LoginPresenter mPresenter;

    /**
     * Set through setActionFlag before the fragment is shown; when true, a successful binding also
     * opens MainPage and posts "_read_login_".
     */
    private boolean mActionRechargeFlag;

    @BindView(R.id.p_binding_user_icon)
    SimpleDraweeView mIcon;

    @BindView(R.id.p_login_user_name)
    TextView mUserName;
    /**
     * Read once in initView and passed unchanged to every binding request; a null or empty value
     * hides the right-hand title button.
     */
    String mToken;

    public void setActionFlag(boolean actionFlag) {
        this.mActionRechargeFlag = actionFlag;
    }

    @Override
    protected void injectorCompontent() {
        DaggerDataFragmentComponent.builder().appComponent(getAppComponent()).build().inject(this);
        // attachView must follow inject, because mPresenter stays null until the component has
        // filled it.
        mPresenter.attachView(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The fragment must be given an arguments Bundle; a missing "token" key yields null here.
        mToken = getArguments().getString("token");

        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setPageTitle("帐号验证");
        mTitleBar.setTitleBar(this);
        mTitleBar.setBackDrawable(getContext(), R.drawable.ic_back_, this);

        // The right-hand button sends only the token, so it is offered only when a token exists.
        if (!TextUtils.isEmpty(mToken)) {
            mTitleBar.setPageRightBtn(getContext(), -1, "跳过");
        }

        if (StringUtils.isValid(LoginModelHelper.userImgUrl())) {
            ImageLoader.loadImage(Uri.parse(LoginModelHelper.userImgUrl()), mIcon);
        }
        // The name is set even when the image URL is invalid and no avatar is loaded.
        mUserName.setText(LoginModelHelper.userName());

        // Runs both checks once so the buttons start disabled while the fields are still empty.
        setLoginStyle();
        setCodeStyle();
    }

    @Override
    public void initListener() {

        // A phone change affects both buttons, because the code button also depends on the phone
        // being a mobile number.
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

        // verifyFields rejects only an empty phone; a bad format never reaches here, since
        // setCodeStyle keeps this button disabled unless TextUtils.isMobile accepts the number.
        mCodeEditView.getCode().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckResult checkResult = verifyFields();
                if (!checkResult.IsValid) {
                    PToastView.showShortToast(getContext(), checkResult.ErrorTip);
                } else {
                    // The countdown starts before the request is sent, so the button is already
                    // counting while the SMS request is in flight.
                    CountDownTimer.loginCountDownTimer(mCodeEditView.getCode(), true);
                    mPresenter.sendPostForSmsCode(mPhoneEditView.getPhoneEditText(), "login");
                    UmengEventUtil.getInstance().event_page_login(getContext(), UmengEventUtil.PageEventLoginParams.EVENT_ID_page_login_get_code);
                }
            }
        });
    }


    @Override
    public void initData() {
        CountDownTimer.loginCountDownTimer(mCodeEditView.getCode(), false);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_phone_binding;
    }

    @OnClick(R.id.fragment_login_sms_submit)
    public void onClick(View v) {
        // Skips the tap when CommonUtil.isFastDoubleClick reports a fast repeat, on top of the
        // debouncing listener installed by the view binding.
        if (!CommonUtil.isFastDoubleClick()) {
            KeyboardUtils.hideSoftinput(getContext(), mPhoneEditView);

            // No validation here: the button can only be pressed after setLoginStyle has found
            // both fields valid.
            mPresenter.sendPostBindingForLogin(mPhoneEditView.getPhoneEditText(), mCodeEditView.getSmsCodeEditText(), mToken);
            UmengEventUtil.getInstance().event_page_login(getContext(), UmengEventUtil.PageEventLoginParams.EVENT_ID_page_login_sms_login);
        }
    }

    @Override
    public void onTitlePressed() {

    }

    @Override
    public void onTitleLeftTipPressed() {
        finishFragment();
    }

    @Override
    public void onTitleRightTipPressed() {
        // Sends empty phone and code with the token; a returned user goes through
        // responLoginResult like a normal binding.
        mPresenter.sendPostBindingForLogin("", "", mToken);
    }

    private void setLoginStyle() {
        // Login is enabled only when both fields pass StringUtils.isValid. Alpha 0.5 marks the
        // disabled state.
        if (StringUtils.isValid(mPhoneEditView.getPhoneEditText())
                && StringUtils.isValid(mCodeEditView.getSmsCodeEditText())) {
            mLogin.setEnabled(true);
            mLogin.setAlpha(1.0f);
        } else {
            mLogin.setEnabled(false);
            mLogin.setAlpha(0.5f);
        }
    }

    /**
     * Enables the code button only when no countdown is ticking and the phone is a mobile number.
     * Every other case falls through to disable, so a valid number typed during a running
     * countdown still leaves the button disabled.
     */
    private void setCodeStyle() {
        String phone = mPhoneEditView.getPhoneEditText();
        if (!CountDownTimer.loginCountDownTimerOnTick()) {
            if (TextUtils.isMobile(phone)) {
                mCodeEditView.setEnable(true);
                return;
            }
        }
        mCodeEditView.setEnable(false);
    }

    private CheckResult verifyFields() {
        if (TextUtils.isEmpty(mPhoneEditView.getPhoneEditText())) {
            return CheckResult.createFailure(ResourceUtils.getString(getContext(), R.string.tip_v_login_phone_hint));
        }

        return CheckResult.createSuccess();
    }

    @Override
    public void getCodeResult(boolean isSuccess) {
        if (isSuccess) {
            PToastView.showShortToast(getContext(), ResourceUtils.getString(getContext(), R.string.tip_p_login_get_code_success));
        } else {
            PToastView.showShortToast(getContext(), ResourceUtils.getString(getContext(), R.string.tip_p_login_get_code_fail));
        }
    }

    @Override
    public void responLoginResult(User user) {
        if (user != null) {
            DBEngine.getInstance().savePersonInfo(user);
            PToastView.showShortToast(getContext(), ResourceUtils.getString(getContext(), R.string.tip_p_login_success));
            finishFragment();

            EventBus.getDefault().post(new MsgEvent("_update_login_state_"));
            PushUtil.getInstance().alias();

            if (mActionRechargeFlag) {
                startActivity(new Intent(getContext(), MainPage.class));
                EventBus.getDefault().post(new MsgEvent("_read_login_"));
            }
        }
    }

    @Override
    public void toBindingPhone(String token) {

    }

    @Override
    public void onFinish() {
        finishFragment();
    }
}
