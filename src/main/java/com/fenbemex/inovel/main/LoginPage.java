/*
 * Login activity with two pages in a PScrollViewPager: page 0 for SMS login and page 1 for
 * password login. Each page's fragment gets the recharge flag from the intent and a callback that
 * jumps to the other page and swaps the title bar text to match. It also gets one that hides the
 * soft keyboard. The title starts on the SMS text because the pager opens on page 0.
 */
package com.fenbemex.inovel.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ap.base.element.PageParamBase;
import com.ap.base.resource.ResourceUtils;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseActivity;
import com.fenbemex.inovel.common.view.PScrollViewPager;
import com.fenbemex.inovel.main.fragment.BaseFragment;
import com.fenbemex.inovel.main.fragment.LoginForPwd;
import com.fenbemex.inovel.main.fragment.LoginForSms;
import com.fenbemex.inovel.util.KeyboardUtils;

/**
 * @描述： 登录页面
 */

public class LoginPage extends BaseActivity {

    /**
     * Boolean extra key; when it is absent the flag defaults to false.
     */
    public static class Params extends PageParamBase {
        public static final String action_recharge = "_recharge_";
    }

    private PScrollViewPager mViewPager;

    private boolean mActionRechargeFlag;

    @Override
    protected int getSplashPageResId() {
        return R.layout.activity_login_layout;
    }

    @Override
    protected void getIntentData() {
        mActionRechargeFlag = getIntent().getBooleanExtra(Params.action_recharge, false);
    }

    @Override
    protected void initTitleBar() {
        mPTitleBarView.setPageTitle(ResourceUtils.getString(mContext, R.string.tip_p_login_sms));
        mPTitleBarView.setPageLeftBackDrawable(mContext, -1);
    }

    @Override
    protected void initView() {
        mViewPager = (PScrollViewPager) findViewById(R.id.activity_login_viewpager);
        // The adapter reads mActionRechargeFlag when it builds fragments, so getIntentData must
        // have run before any page is created.
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onTitleLeftTipPressed() {
        // The back tip leaves the activity directly, without going from the password page back to
        // the SMS page.
        onBackPressed();
    }

    /**
     * Inner class so getItem can read the recharge flag, switch mViewPager and set the activity's
     * mPTitleBarView.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {

            BaseFragment fragment;

            // Any position other than 0 yields the password fragment, which with getCount of 2
            // means only position 1.
            if (position == 0) {
                fragment = LoginForSms.newInstance();

                ((LoginForSms)fragment).setActionFlag(mActionRechargeFlag);

                ((LoginForSms)fragment).addOnTabClick(new LoginForSms.OnTabClick() {
                    @Override
                    public void callBack() {
                        // Passing false switches pages without the slide animation, and the title
                        // is updated here along with the page switch.
                        mViewPager.setCurrentItem(1, false);
                        mPTitleBarView.setPageTitle(ResourceUtils.getString(mContext, R.string.tip_p_login_pwd));
                    }

                    @Override
                    public void hideInput() {
                        // Hides the keyboard through the activity's window decor view, because the
                        // fragment asks the activity to do it.
                        KeyboardUtils.hideSoftinput(LoginPage.this, getWindow().getDecorView());
                    }
                });
            } else {
                fragment = LoginForPwd.newInstance();
                ((LoginForPwd)fragment).setActionFlag(mActionRechargeFlag);
                ((LoginForPwd)fragment).addOnTabClick(new LoginForPwd.OnTabClick() {
                    @Override
                    public void callBack() {
                        mViewPager.setCurrentItem(0, false);
                        mPTitleBarView.setPageTitle(ResourceUtils.getString(mContext, R.string.tip_p_login_sms));
                    }

                    @Override
                    public void hideInput() {
                        KeyboardUtils.hideSoftinput(LoginPage.this, getWindow().getDecorView());
                    }
                });
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at two pages; changing it also needs a branch in getItem and a case in
            // getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            switch (position) {
                case 0:
                    title = ResourceUtils.getString(mContext, R.string.tip_p_login_sms);
                    break;
                case 1:
                    title = ResourceUtils.getString(mContext, R.string.tip_p_login_pwd);
                    break;
                // Positions beyond 1 get an empty title.
                default:
                    title = "";
                    break;
            }
            return title;
        }

    }


}
