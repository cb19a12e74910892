/*
 * Lets the user edit their mood text and save it to the server. initData prefills the EditText
 * from LoginModelHelper.userMood(), and the title bar's right button calls postData. postData
 * rejects empty input, then sends a PATCH whose JSON body is {"mood": text}. When the parsed
 * UserModel arrives, the local User record takes the new mood, an "_update_user_info_" event
 * tagged autograph is posted, and the page closes.
 */
package com.fenbemex.inovel.module.mine.page;

import android.widget.EditText;

import com.ap.base.resource.ResourceUtils;
import com.ap.base.util.StringUtils;
import com.ap.base.net.data.Request;
import com.yanzhenjie.nohttp.RequestMethod;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseActivity;
import com.fenbemex.inovel.common.view.PToastView;
import com.fenbemex.inovel.data.db.DBEngine;
import com.fenbemex.inovel.data.db.user.User;
import com.fenbemex.inovel.data.net.UriHelper;
import com.fenbemex.inovel.event.MsgEvent;
import com.fenbemex.inovel.impl.EventsProxyImpl;
import com.fenbemex.inovel.main.model.LoginModelHelper;
import com.fenbemex.inovel.module.mine.model.UserInfoModel;
import com.fenbemex.inovel.module.mine.model.UserModel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyAutographPage extends BaseActivity {
    /**
     * Holds the mood being edited. Its text is both the value sent in the request and the value
     * written to the local record after success.
     */
    private EditText mInput;

    @Override
    protected void initTitleBar() {
        mPTitleBarView.setPageTitle(ResourceUtils.getString(mContext,R.string.tip_p_mine_person_info_autograph));
        mPTitleBarView.setPageLeftBackDrawable(mContext,-1);
        mPTitleBarView.setPageRightBtn(mContext,-1, ResourceUtils.getString(mContext,R.string.tip_save));
    }

    @Override
    protected void initView() {
        mInput = (EditText) findViewById(R.id.activity_mine_modify_autograph_edit);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // Prefills only when the stored mood passes StringUtils.isValid; otherwise the field keeps
        // whatever the layout gives it.
        if(StringUtils.isValid(LoginModelHelper.userMood())){
            mInput.setText(LoginModelHelper.userMood());
        }
    }

    @Override
    protected int getSplashPageResId() {
        return R.layout.activity_mine_modify_autograph_layout;
    }

    @Override
    protected void getIntentData() {

    }

    @Override
    public void onTitleLeftTipPressed() {
        onBackPressed();
    }

    @Override
    public void onTitleRightTipPressed() {
        postData();
    }

    protected void postData(){
        // Covers both a null Editable and empty text. Either way the input hint is shown as a
        // toast and no request is sent.
        if(mInput.getText()==null || StringUtils.isEmpty(mInput.getText().toString())) {
            PToastView.showShortToast(mContext, ResourceUtils.getString(mContext, R.string.tip_p_mine_person_info_autograph_input_hint));
            return;
        }
        String url = UriHelper.uri_action_modify().toString();
        Request<UserModel> request = new Request<>(url, RequestMethod.PATCH, UserModel.class);
        JSONObject jsonObject = new JSONObject();
        // The key is a non-null literal and the value is a String, so put cannot fail here; the
        // catch only satisfies the checked JSONException.
        try {
            jsonObject.put("mood",mInput.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setDefineRequestBodyForJson(jsonObject);
        obtainRequestProxyImpl().sendAsync(request,new EventsProxyImpl<UserModel>(obtainPageCallBackImpl(),true) {
            @Override
            protected void onObjectRead(UserModel userModel) {
                // Mirrors the change into the locally stored user record, reading the text from
                // the field again rather than from the reply model.
                User user = DBEngine.getInstance().getPersonInfo();
                user.setMood(mInput.getText().toString());
                DBEngine.getInstance().savePersonInfo(user);

                UserInfoModel model = new UserInfoModel();
                model.updateType = UserInfoModel.Params.autograph;
                // Posted before finish(); updateType tells listeners that only the mood changed.
                EventBus.getDefault().post(new MsgEvent("_update_user_info_",model));
                finish();
                PToastView.showShortToast(mContext,ResourceUtils.getString(mContext,R.string.tip_modify_success));
            }

            @Override
            protected void onErrorSure() {
                // On error only a failure toast is shown. finish() is not called, so the text
                // stays in place for another try.
                PToastView.showShortToast(mContext,ResourceUtils.getString(mContext,R.string.tip_modify_fail));
            }
        },0);
    }
}
