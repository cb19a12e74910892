/*
 * Password login form that enables the submit button only while both the phone and password fields
 * hold valid text, and on submit posts them as a JSON body. A successful response stores the
 * person info, closes the host activity, posts the new login state and sets the push alias. If
 * setActionFlag(true) was called, it also starts MainPage and posts _read_login_, which switches
 * to the recharge tab there. The host supplies an OnTabClick to handle the switch link and to hide
 * the keyboard.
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
import com.fenbemex.inovel.main.util.UmengEventUtil;
import com.fenbemex.inovel.main.view.PhoneEditView;
import com.fenbemex.inovel.main.view.PwEditView;
import com.fenbemex.inovel.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginForPwd extends BaseFragment implements View.OnClickListener {

	private TextView mTurn;
	private BaseActivity mActivity;

	private PhoneEditView mPhoneEditView;
	private Button mLogin;
	private PwEditView mPwEditView;

	public static LoginForPwd newInstance() {
		return new LoginForPwd();
	}

	@Override
	public int getCreateViewLayoutId() {
		return R.layout.fragment_login_for_pwd_layout;
	}

	@Override
	public void findView(View view, Bundle savedInstanceState) {
		// The host is taken from ActivityMonitor's current activity rather than getActivity;
		// requests, toasts and finish all go through it.
		mActivity = (BaseActivity) ActivityMonitor.getInstance().getCurrentActivity();

		mPhoneEditView = (PhoneEditView) mRootView
				.findViewById(R.id.fragment_login_pwd_phone);
		mPwEditView = (PwEditView) mRootView.findViewById(R.id.fragment_login_pwd_pwd);
		mPwEditView.setHintText(ResourceUtils.getString(mContext, R.string.tip_v_login_pwd_hint));
		mLogin = (Button) mRootView.findViewById(R.id.fragment_login_pwd_submit);
		mTurn = (TextView) mRootView
				.findViewById(R.id.fragment_login_pwd_turn);

		// Sets the initial disabled state before any text is typed.
		setLoginStyle();
	}

	@Override
	public void initListener() {
		mLogin.setOnClickListener(this);
		mTurn.setOnClickListener(this);
		findViewById(R.id.fragment_login_pwd_root)
				.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returns false so the touch still reaches the views below after the
						// keyboard is hidden.
						if (mOnTabClick != null) {
							mOnTabClick.hideInput();
						}
						return false;
					}
				});
		findViewById(R.id.fragment_login_protocol).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				H5Page.navToH5Page(mContext, ResourceUtils.getString(mContext, R.string.tip_p_mine_policy), UriHelper.uri_h5_policy());
				UmengEventUtil.getInstance().event_page_login(mContext, UmengEventUtil.PageEventLoginParams.EVENT_ID_page_login_protocol);
			}
		});
		// Every edit in either field re-evaluates the submit button.
		mPhoneEditView.addOnEditTextChangeListener(new PhoneEditView.onEditTextChangeListener() {
			@Override
			public void editTextChangeListener(Editable s) {
				setLoginStyle();
			}
		});
		mPwEditView.addOnEditTextChangeListener(new PwEditView.onEditTextChangeListener() {
			@Override
			public void editTextChangeListener(Editable s) {
				setLoginStyle();
			}
		});
	}

	private void setLoginStyle() {
		// Both fields must pass StringUtils.isValid; otherwise the button is disabled and shown at
		// half opacity.
		if (StringUtils.isValid(mPhoneEditView.getPhoneEditText()) && StringUtils.isValid(mPwEditView.getPasswordText())) {
			mLogin.setEnabled(true);
			mLogin.setAlpha(1);
		} else {
			mLogin.setEnabled(false);
			mLogin.setAlpha(0.5f);
		}
	}


	/**
	 * Set by the host through setActionFlag; when true, a successful login also returns to
	 * MainPage.
	 */
	private boolean mActionRechargeFlag;

	public void setActionFlag(boolean actionFlag) {
		mActionRechargeFlag = actionFlag;
	}

	private void sendPostForLogin() {
		CheckResult checkResult = verifyFields();
		// verifyFields checks the phone first, so when both fields are empty only the phone hint
		// is shown.
		if (!checkResult.IsValid) {
			PToastView.showShortToast(mActivity, checkResult.ErrorTip);
		} else {
			String mobile = mPhoneEditView.getPhoneEditText();
			String password = mPwEditView.getPasswordText();
			String url = UriHelper.uri_action_login_phone().toString();
			Request<LoginModel> request = new Request<>(url, RequestMethod.POST, LoginModel.class);
			JSONObject json = new JSONObject();
			try {
				// A JSONException here is only printed, and the request is still sent with
				// whatever was put.
				json.put("phone", mobile);
				json.put("password", password);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			request.setDefineRequestBodyForJson(json);
			mActivity.obtainRequestProxy().sendAsync(request, new EventsProxyImpl<LoginModel>(mActivity.obtainPageCallBackImpl(), true) {
				@Override
				protected void onObjectRead(LoginModel model) {
					if (model != null) {
						// Runs only for a non-null model; model.data is stored as the logged-in
						// person before the login-state event is posted.
						DBEngine.getInstance().savePersonInfo(model.data);
						PToastView.showShortToast(mActivity, ResourceUtils.getString(mActivity, R.string.tip_p_login_success));
						mActivity.finish();
						EventBus.getDefault().post(new MsgEvent("_update_login_state_"));
						PushUtil.getInstance().alias();
						if (mActionRechargeFlag) {
							// MainPage is started and _read_login_ is posted; MainPage.onEvent
							// handles it by clicking the recharge tab at index 3.
							Intent intent = new Intent(mContext, MainPage.class);
							mContext.startActivity(intent);
							EventBus.getDefault().post(new MsgEvent("_read_login_"));
						}
					}
				}

				@Override
				protected void onErrorSure() {
					// Any failure shows the generic login-failed toast.
					PToastView.showShortToast(mActivity, ResourceUtils.getString(mActivity, R.string.tip_p_login_fail));
				}
			}, 0);
		}
	}

	private CheckResult verifyFields() {
		if (TextUtils.isEmpty(mPhoneEditView.getPhoneEditText())) {
			return CheckResult.createFailure(ResourceUtils.getString(mActivity, R.string.tip_v_login_phone_hint));
		} else if (TextUtils.isEmpty(mPwEditView.getPasswordText())) {
			return CheckResult.createFailure(ResourceUtils.getString(mActivity, R.string.tip_v_login_pwd_hint));
		}else {
			return CheckResult.createSuccess();
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks that CommonUtil.isFastDoubleClick reports as too quick are ignored.
		if (!CommonUtil.isFastDoubleClick()) {
			Intent intent = null;
			switch (v.getId()) {
				case R.id.fragment_login_pwd_submit:
					sendPostForLogin();
					// The analytics event is logged on every submit tap, including when validation
					// fails.
					UmengEventUtil.getInstance().event_page_login(mContext,
							UmengEventUtil.PageEventLoginParams.EVENT_ID_page_login_pwd_login);
					break;
				case R.id.fragment_login_pwd_turn:
					if (mOnTabClick != null) {
						mOnTabClick.callBack();
					}
					break;
			}
			if (null != intent) {
				mActivity.startActivity(intent);
			}
		}
	}

	public void addOnTabClick(OnTabClick onTabClick) {
		this.mOnTabClick = onTabClick;
	}

	/**
	 * Stays null unless the host calls addOnTabClick; every use checks for null.
	 */
	private OnTabClick mOnTabClick;

	public interface OnTabClick {
		void callBack();

		void hideInput();
	}
}
