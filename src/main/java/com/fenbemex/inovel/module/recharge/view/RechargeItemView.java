/*
 * Header view for the recharge screen that shows the user's avatar, name and balance taken from
 * LoginModelHelper. findView binds the three views from the layout that getLayoutResId returns.
 * initUserData and setMoney write into those views, so findView must have run before either is
 * called.
 */
package com.fenbemex.inovel.module.recharge.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ap.base.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseView;
import com.fenbemex.inovel.main.model.LoginModelHelper;

public class RechargeItemView extends BaseView {
    public RechargeItemView(Context context) {
        super(context);
    }

    public RechargeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RechargeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private SimpleDraweeView mIVIcon;
    private TextView mTVName;
    private TextView mTVMoney;

    @Override
    public void findView() {
        mIVIcon = (SimpleDraweeView) findViewById(R.id.f_view_recharge_user_icon);
        mTVName = (TextView) findViewById(R.id.f_view_recharge_user_name);
        mTVMoney = (TextView) findViewById(R.id.f_view_recharge_user_money);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    public void initUserData() {
        // A valid image URL wins; otherwise the default head is the normal one for logged-in users
        // and the gray one for guests.
        if (StringUtils.isValid(LoginModelHelper.userImgUrl())) {
            mIVIcon.setImageURI(Uri.parse(LoginModelHelper.userImgUrl()));
        } else {
            if (LoginModelHelper.login()) {
                mIVIcon.setImageResource(R.drawable.ic_default_head);
            } else {
                mIVIcon.setImageResource(R.drawable.ic_default_head_gray);
            }
        }
        // An empty name shows the placeholder 云客; userName must not return null, since equals is
        // called on its result.
        mTVName.setText(LoginModelHelper.userName().equals("") ? "云客" : LoginModelHelper.userName());
        mTVMoney.setText(LoginModelHelper.userWelth());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.f_view_recharge_head_layout;
    }

    /**
     * Returns the same balance TextView that initUserData and setMoney write to, so callers can
     * update it directly.
     */
    public TextView getMoney() {
        return mTVMoney;
    }

    public void setMoney(String money) {
        mTVMoney.setText(money);
    }


}
