/*
 * Lets the user choose male or female and save the choice. mSex holds the code sent to the server:
 * "1" goes with the male button and "2" with the female button. initView sets mSex and the check
 * mark from the stored value, and the RadioGroup listener updates both on every change. postData
 * sends a PATCH with {"sex": mSex}. When the parsed reply arrives, mSex is written into the local
 * User, an "_update_user_info_" event of type sex is posted, and the page closes.
 */
package com.fenbemex.inovel.module.mine.page;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ap.base.resource.ResourceUtils;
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
import com.fenbemex.inovel.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifySexPage extends BaseActivity {
    /**
     * The selection shows as a trailing ic_selected drawable on the chosen button; the other
     * button's drawables are cleared.
     */
    private RadioButton male, female;
    /**
     * The code to send, "1" or "2" once initView has run, changed only by the group listener.
     */
    private String mSex;

    @Override
    protected void initTitleBar() {
        mPTitleBarView.setPageTitle(ResourceUtils.getString(mContext,R.string.tip_p_mine_person_info_sex_modify));
        mPTitleBarView.setPageLeftBackDrawable(mContext,-1);
        mPTitleBarView.setPageRightBtn(mContext,-1, ResourceUtils.getString(mContext,R.string.tip_save));
    }

    @Override
    protected void initView() {
        male = (RadioButton) findViewById(R.id.sex_group_male);
        female = (RadioButton) findViewById(R.id.sex_group_female);

        // mSex starts as the stored value. Any value other than "1", including null or empty, is
        // drawn as female and taken as female ("2").
        mSex = LoginModelHelper.userSex();
        if ("1".equals(mSex)) {
            male.setCompoundDrawables(null,null,CommonUtil.getDrawableResource(mContext,R.drawable.ic_selected),null);
            female.setCompoundDrawables(null,null,null,null);
        }else {
            mSex = "2";
            female.setCompoundDrawables(null,null,CommonUtil.getDrawableResource(mContext,R.drawable.ic_selected),null);
            male.setCompoundDrawables(null,null,null,null);
        }
    }

    @Override
    protected void initListener() {
        RadioGroup group = (RadioGroup) findViewById(R.id.sex_group);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Ids other than the two buttons fall through the switch and leave mSex and the
                // marks unchanged.
                switch (id) {
                    case R.id.sex_group_male:
                        mSex = "1";
                        male.setCompoundDrawables(null,null,CommonUtil.getDrawableResource(mContext,R.drawable.ic_selected),null);
                        female.setCompoundDrawables(null,null,null,null);
                        break;

                    case R.id.sex_group_female:
                        mSex = "2";
                        female.setCompoundDrawables(null,null,CommonUtil.getDrawableResource(mContext,R.drawable.ic_selected),null);
                        male.setCompoundDrawables(null,null,null,null);
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getSplashPageResId() {
        return R.layout.activity_mine_modify_sex_layout;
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
        // No input check is needed: after initView, mSex is always "1" or "2".
        String url = UriHelper.uri_action_modify().toString();
        Request<UserModel> request = new Request<>(url, RequestMethod.PATCH, UserModel.class);
        JSONObject jsonObject = new JSONObject();
        try {
            // The key is a non-null literal, so put cannot fail here; the catch only satisfies the
            // checked JSONException.
            jsonObject.put("sex",mSex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setDefineRequestBodyForJson(jsonObject);
        obtainRequestProxyImpl().sendAsync(request,new EventsProxyImpl<UserModel>(obtainPageCallBackImpl(),true) {
            @Override
            protected void onObjectRead(UserModel userModel) {
                User user = DBEngine.getInstance().getPersonInfo();
                // Stores the current mSex in the local User record, the same source the request
                // body was built from.
                user.setSex(mSex);
                DBEngine.getInstance().savePersonInfo(user);

                UserInfoModel model = new UserInfoModel();
                model.updateType = UserInfoModel.Params.sex;
                // Posted before finish(); updateType tells listeners that only the sex field
                // changed.
                EventBus.getDefault().post(new MsgEvent("_update_user_info_",model));
                finish();
                PToastView.showShortToast(mContext,ResourceUtils.getString(mContext,R.string.tip_modify_success));
            }

            @Override
            protected void onErrorSure() {
                // Only a toast on failure; the page stays open with the current choice, so save
                // can be pressed again.
                PToastView.showShortToast(mContext,ResourceUtils.getString(mContext,R.string.tip_modify_fail));
            }
        },0);
    }
}
