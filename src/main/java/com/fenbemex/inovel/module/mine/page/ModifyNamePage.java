/*
 * Edits the user's nickname. initData sets the hint and prefills the CustomEditView from
 * LoginModelHelper.userName(), and the right title button calls postData. postData rejects empty
 * text, then sends a PATCH whose JSON body is {"nickname": text}. When the parsed reply arrives,
 * the nickname is stored in the local User, an "_update_user_info_" event of type name is posted,
 * and the page closes.
 */
package com.fenbemex.inovel.module.mine.page;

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
import com.fenbemex.inovel.module.mine.view.CustomEditView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyNamePage extends BaseActivity {
    /**
     * Custom input whose getEditText() supplies the string that is checked, sent and saved.
     */
    private CustomEditView mInput;

    @Override
    protected void initTitleBar() {
        mPTitleBarView.setPageTitle(ResourceUtils.getString(mContext,R.string.tip_p_mine_person_info_name_modify));
        mPTitleBarView.setPageLeftBackDrawable(mContext,-1);
        mPTitleBarView.setPageRightBtn(mContext,-1,ResourceUtils.getString(mContext,R.string.tip_save));
    }

    @Override
    protected void initView() {
        mInput = (CustomEditView) findViewById(R.id.modify_info_edit);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // The same hint string is reused as the toast text when postData finds the field empty.
        mInput.setHintEditText(ResourceUtils.getString(mContext,R.string.tip_p_mine_person_info_name_input_hint));
        // Prefills only when the stored name passes StringUtils.isValid; otherwise just the hint
        // shows.
        if(StringUtils.isValid(LoginModelHelper.userName())){
            mInput.setEditText(LoginModelHelper.userName());
        }
    }

    @Override
    protected int getSplashPageResId() {
        return R.layout.activity_mine_modify_name_layout;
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
        // Empty text stops here with a hint toast, so no request carries an empty nickname.
        if(StringUtils.isEmpty(mInput.getEditText())) {
            PToastView.showShortToast(mContext, ResourceUtils.getString(mContext,R.string.tip_p_mine_person_info_name_input_hint));
            return;
        }
        String url = UriHelper.uri_action_modify().toString();
        Request<UserModel> request = new Request<>(url, RequestMethod.PATCH, UserModel.class);
        JSONObject jsonObject = new JSONObject();
        try {
            // The key is a non-null literal, so put cannot fail here; the catch only satisfies the
            // checked JSONException.
            jsonObject.put("nickname",mInput.getEditText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setDefineRequestBodyForJson(jsonObject);
        obtainRequestProxyImpl().sendAsync(request,new EventsProxyImpl<UserModel>(obtainPageCallBackImpl(),true) {
            @Override
            protected void onObjectRead(UserModel userModel) {
                // Saves the nickname into the local user record, reading the field again rather
                // than the reply model.
                User user = DBEngine.getInstance().getPersonInfo();
                user.setNickname(mInput.getEditText());
                DBEngine.getInstance().savePersonInfo(user);

                UserInfoModel model = new UserInfoModel();
                model.updateType = UserInfoModel.Params.name;
                // Posted before finish(); updateType tells listeners that only the name changed.
                EventBus.getDefault().post(new MsgEvent("_update_user_info_",model));
                finish();
                PToastView.showShortToast(mContext,ResourceUtils.getString(mContext,R.string.tip_modify_success));
            }

            @Override
            protected void onErrorSure() {
                // Only a toast on failure; the page stays open with the typed name for another
                // try.
                PToastView.showShortToast(mContext,ResourceUtils.getString(mContext,R.string.tip_modify_fail));
            }
        },0);
    }
}
