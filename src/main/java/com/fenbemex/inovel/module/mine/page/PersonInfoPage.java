/*
 * Shows the signed-in user's avatar, name, sex, signature and birthday, and routes an edit for
 * each of them. onCreate fetches the profile when logged in, copies it into the stored User via
 * DBEngine, then reruns initData to fill the views from LoginModelHelper. Avatar, name, sex and
 * signature are edited in separate pages, and their changes come back as _update_user_info_
 * MsgEvents that each refresh one view. Birthday is picked in a wheel dialog and sent from here by
 * postData as a PATCH, whose success callback updates the stored User and the birthday label
 * itself.
 */
package com.fenbemex.inovel.module.mine.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ap.base.ActivityMonitor;
import com.ap.base.net.data.Request;
import com.ap.base.resource.ResourceUtils;
import com.ap.base.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseActivity;
import com.fenbemex.inovel.common.view.PBottomDialog;
import com.fenbemex.inovel.common.view.PToastView;
import com.fenbemex.inovel.data.db.DBEngine;
import com.fenbemex.inovel.data.db.user.User;
import com.fenbemex.inovel.data.net.UriHelper;
import com.fenbemex.inovel.event.MsgEvent;
import com.fenbemex.inovel.impl.EventsProxyImpl;
import com.fenbemex.inovel.leon.ui.login.PhoneBindingFragment;
import com.fenbemex.inovel.main.model.LoginModelHelper;
import com.fenbemex.inovel.module.mine.model.UserInfoModel;
import com.fenbemex.inovel.module.mine.model.UserModel;
import com.fenbemex.inovel.module.mine.view.PickerWheelView;
import com.fenbemex.inovel.util.CommonUtil;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑个人信息界面
 */

public class PersonInfoPage extends BaseActivity implements View.OnClickListener {

    private SimpleDraweeView mAvatar;
    private TextView mName;
    private TextView mSex;
    private TextView mAutograph;
    private TextView mBirthday;
    /**
     * Birthday in epoch milliseconds, last parsed by postData; it is sent in the request body and
     * written to the stored User on success, and it keeps its old value, 0 at first, if parsing
     * fails.
     */
    long time = 0;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // The views are filled from the server data only when this response arrives and calls
        // initData.
        loadProfile();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initTitleBar() {
        mPTitleBarView.setPageTitle( ResourceUtils.getString( mContext, R.string.tip_p_mine_person_info ) );
        mPTitleBarView.setPageLeftBackDrawable( mContext, -1 );
    }

    @Override
    protected void initView() {
        mAvatar = (SimpleDraweeView)findViewById( R.id.p_mine_person_avatar );
        mName = (TextView)findViewById( R.id.p_mine_person_name );
        mSex = (TextView)findViewById( R.id.p_mine_person_sex );
        mAutograph = (TextView)findViewById( R.id.p_mine_person_autograph );
        mBirthday = (TextView) findViewById( R.id.p_mine_person_birthday );
    }

    @Override
    protected void initData() {
        if (StringUtils.isValid( LoginModelHelper.userImgUrl() ))
            mAvatar.setImageURI( Uri.parse( LoginModelHelper.userImgUrl() ) );
        mName.setText( LoginModelHelper.userName() );
        // Only the string "1" shows 男; any other value, null included, shows 女.
        if ("1".equals( LoginModelHelper.userSex() ))
            mSex.setText( "男" );
        else
            mSex.setText( "女" );
        mAutograph.setText( LoginModelHelper.userMood() );
        // The stored birthday is an epoch-millisecond string, the same form postData saves; for
        // example "0" formats as 1970-01-01 when the device's default time zone is UTC.
        if (StringUtils.isValid( LoginModelHelper.userBirthday() )){
            Long date = Long.valueOf( LoginModelHelper.userBirthday() );
            SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd" );
            String birthday = dateFormat.format( date );
            mBirthday.setText( birthday );
        }
    }

    @Override
    protected void initListener() {

        findViewById( R.id.p_mine_person_avatar_click ).setOnClickListener( this );
        findViewById( R.id.p_mine_person_name_click ).setOnClickListener( this );
        findViewById( R.id.p_mine_person_sex_click ).setOnClickListener( this );
        findViewById( R.id.p_mine_person_autograph_click ).setOnClickListener( this );
        findViewById( R.id.p_mine_person_birthday_click ).setOnClickListener( this );
        findViewById( R.id.p_mine_person_binding_click ).setOnClickListener( this );
    }

    private void loadProfile() {
        // When logged out nothing is requested, so the views are not refreshed from the server.
        if (LoginModelHelper.login()) {
            String urlString = UriHelper.uri_action_profile().toString();
            Request<UserModel> request = new Request<>( urlString, UserModel.class );
            obtainRequestProxyImpl().sendAsync( request, new EventsProxyImpl<UserModel>( obtainPageCallBackImpl(), true ) {
                @Override
                protected void onObjectRead( UserModel data ) {
                    // Only these five fields are overwritten; the rest of the stored User is kept
                    // as it was before saving.
                    User user = DBEngine.getInstance().getPersonInfo();
                    user.setHeadimgurl( data.data.getHeadimgurl() );
                    user.setNickname( data.data.getNickname() );
                    user.setMood( data.data.getMood() );
                    user.setBirthday( data.data.getBirthday() );
                    user.setSex( data.data.getSex() );
                    DBEngine.getInstance().savePersonInfo( user );
                    // Re-renders every view after the save so it shows the fetched values.
                    initData();
                }
                @Override
                protected void onErrorSure() {
                }
            }, 0 );
        }
    }

    @Override
    protected int getSplashPageResId() {
        return R.layout.activity_mine_person_info_layout;
    }

    @Override
    protected void getIntentData() {

    }

    @Override
    public void onTitleLeftTipPressed() {
        onBackPressed();
    }

    @Override
    public void onClick( View v ) {
        // Each row is guarded by isFastDoubleClick, so a tap it flags as a fast repeat is ignored.
        switch (v.getId()) {
            case R.id.p_mine_person_avatar_click:
                if (!CommonUtil.isFastDoubleClick())
                    mContext.startActivity( new Intent( mContext, ModifyAvatarPage.class ) );
                break;
            case R.id.p_mine_person_name_click:
                if (!CommonUtil.isFastDoubleClick())
                    mContext.startActivity( new Intent( mContext, ModifyNamePage.class ) );
                break;
            case R.id.p_mine_person_sex_click:
                if (!CommonUtil.isFastDoubleClick())
                    mContext.startActivity( new Intent( mContext, ModifySexPage.class ) );
                break;
            case R.id.p_mine_person_autograph_click:
                if (!CommonUtil.isFastDoubleClick())
                    mContext.startActivity( new Intent( mContext, ModifyAutographPage.class ) );
                break;
            case R.id.p_mine_person_birthday_click:
                if (!CommonUtil.isFastDoubleClick()){
                    // Birthday is edited in place with a dialog instead of a separate page, and
                    // the picked value is handled by postData.
                    showDateSelectorView( mBirthday );
                }
                break;
            case R.id.p_mine_person_binding_click:
                if(!CommonUtil.isFastDoubleClick()){
                    // Phone binding opens as a fragment with slide-in and slide-out animations.
                    new PhoneBindingFragment().startFragment( this,R.anim.slide_right_in,R.anim.slide_right_out );
                }
                break;
            default:
                break;
        }
    }

    private void showDateSelectorView(final TextView tvself) {
        // The dialog is built on the activity that ActivityMonitor reports as current.
        Activity activity = ActivityMonitor.getInstance().currentActivity();
        View outerView = View.inflate(activity, R.layout.p_view_wheel_layout, null);
        PBottomDialog dia = new PBottomDialog(activity, outerView);
        PickerWheelView pickerWheelView = new PickerWheelView(activity, outerView,tvself,dia.getDialog(),PickerWheelView.PopParams.YEAR_MONTH_DAY);
        pickerWheelView.setOnOkClickListener(new PickerWheelView.onOkClickListener() {
            @Override
            public void onOkClick(String date) {
                // The picked date string goes to postData, which parses it as yyyy-MM-dd.
                postData( date );
            }
        });
        dia.show();
    }

    private void postData( final String date ) {

        try {
            // Converts the picked date to epoch milliseconds at midnight in the default time zone;
            // on a parse error the trace is printed and time keeps its previous value.
            time = new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        }catch (Exception e){
            e.printStackTrace();
        }

        String urlString = UriHelper.uri_action_modify().toString();
        // PATCH on the modify endpoint, with a body that carries only the birthday field.
        Request<UserModel> request = new Request<>( urlString, RequestMethod.PATCH, UserModel.class );

        JSONObject jsonUser = new JSONObject();
        try {

            // Sent as a number, for example {"birthday": 946684800000} for 2000-01-01 in a UTC
            // time zone.
            jsonUser.put( "birthday", time);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        request.setDefineRequestBodyForJson( jsonUser );
        obtainRequestProxyImpl().sendAsync( request, new EventsProxyImpl<UserModel>( obtainPageCallBackImpl(), true ) {
            @Override
            protected void onObjectRead( UserModel object ) {
                User user = DBEngine.getInstance().getPersonInfo();
                // Saved as a string of the same milliseconds so initData can read it back with
                // Long.valueOf.
                user.setBirthday( time + "" );
                DBEngine.getInstance().savePersonInfo( user );
                // The label is set from the picked string rather than from time, in a runnable
                // posted with a 1 ms delay.
                ActivityMonitor.postDelayed( new Runnable() {
                    @Override
                    public void run() {
                        mBirthday.setText( date );
                    }
                }, 1 );
                PToastView.showShortToast( mContext,ResourceUtils.getString( mContext, R.string.tip_modify_success ) );
            }

            @Override
            protected void onErrorSure() {
                // On failure only a toast is shown; the label and the stored User stay unchanged,
                // though time already holds the parsed value.
                PToastView.showShortToast( mContext, ResourceUtils.getString( mContext,R.string.tip_modify_fail ) );
            }
        },0 );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * EventBus subscriber that handles only _update_user_info_ messages with a non-null
     * UserInfoModel payload, where updateType picks the single view to refresh from
     * LoginModelHelper.
     */
    @Subscribe
    public void onEvent(MsgEvent msg) {
        if (msg.getType().equals( "_update_user_info_" )) {
            if (msg.object != null) {
                switch (((UserInfoModel) msg.object).updateType) {
                    case UserInfoModel.Params.avatar:
                        if (StringUtils.isValid( LoginModelHelper.userImgUrl() ))
                            mAvatar.setImageURI( Uri.parse( LoginModelHelper.userImgUrl() ) );
                        break;
                    case UserInfoModel.Params.name:
                        mName.setText( LoginModelHelper.userName() );
                        break;
                    case UserInfoModel.Params.sex:
                        // Same sex mapping as initData: "1" is 男 and anything else is 女.
                        if ("1".equals( LoginModelHelper.userSex() ))
                            mSex.setText( "男" );
                        else
                            mSex.setText( "女" );
                        break;
                    case UserInfoModel.Params.autograph:
                        mAutograph.setText( LoginModelHelper.userMood() );
                        break;
                    // Any other updateType changes no view.
                    default:
                        break;
                }

            }

        }
    }
}
