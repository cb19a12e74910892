/*
 * Lets the user pick a new avatar image and upload it. A TakePhoto instance is created lazily and
 * wrapped by TakePhotoInvocationHandler, and it is fed the activity's create, save, result and
 * permission callbacks. When a permission check must wait, invoke keeps the InvokeParam so
 * onRequestPermissionsResult can resume it. takeSuccess stores the compressed image in mFile and
 * previews it. postData uploads a scaled copy of mFile as the multipart field "file", saves the
 * returned URL to the local User, posts an avatar update event and closes.
 */
package com.fenbemex.inovel.module.mine.page;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ap.base.ActivityMonitor;
import com.ap.base.resource.ResourceUtils;
import com.ap.base.util.StringUtils;
import com.ap.base.net.data.Request;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.FileBinary;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseActivity;
import com.fenbemex.inovel.common.view.PToastView;
import com.fenbemex.inovel.data.db.DBEngine;
import com.fenbemex.inovel.data.db.user.User;
import com.fenbemex.inovel.data.net.UriHelper;
import com.fenbemex.inovel.event.MsgEvent;
import com.fenbemex.inovel.impl.EventsProxyImpl;
import com.fenbemex.inovel.main.model.LoginModelHelper;
import com.fenbemex.inovel.module.mine.helper.TakePhotoHelper;
import com.fenbemex.inovel.module.mine.model.UserAvatarModel;
import com.fenbemex.inovel.module.mine.model.UserInfoModel;
import com.fenbemex.inovel.util.FileUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class ModifyAvatarPage extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {
    private TakePhoto mTakePhoto;
    /**
     * The call held while a permission request is outstanding; it is set only when checkPermission
     * returns WAIT.
     */
    private InvokeParam mInvokeParam;

    private ImageView mAvatar;
    /**
     * The picked image. It is null until takeSuccess sees a valid compress path, and postData
     * refuses to upload while it is null.
     */
    private File mFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restores the state saved below, so a capture under way when the activity was recreated
        // still delivers its picture.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every activity result to TakePhoto first, so the pick it started reports back
        // through the TakeResultListener methods.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Maps the raw grant result to a TPermissionType, then lets PermissionManager continue or
        // drop the held mInvokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, mInvokeParam, this);
    }

    /**
     * Created once, on first use; onCreate calls it before super.onCreate, so the instance exists
     * from the start. The proxy from TakePhotoInvocationHandler sends each TakePhoto call through
     * invoke() for the permission check.
     */
    public TakePhoto getTakePhoto() {
        if (mTakePhoto == null) {
            mTakePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return mTakePhoto;
    }

    @Override
    public void takeSuccess(final TResult result) {
        // The preview update runs 10 ms later through ActivityMonitor.postDelayed. If the compress
        // path fails StringUtils.isValid, mFile and the preview keep their previous values.
        ActivityMonitor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(StringUtils.isValid(result.getImage().getCompressPath())){
                    mFile = new File(result.getImage().getCompressPath());
                    mAvatar.setImageURI(Uri.fromFile(mFile));
                }
            }
        },10);
    }

    /**
     * Failure and cancel leave mFile as it was, so an earlier pick can still be saved.
     */
    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a WAIT result needs the call kept; other types are returned to the handler
        // unchanged.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.mInvokeParam = invokeParam;
        }
        return type;
    }

    @Override
    protected void initTitleBar() {
        mPTitleBarView.setPageTitle(ResourceUtils.getString(mContext,R.string.tip_p_mine_person_info_avatar_modify));
        mPTitleBarView.setPageLeftBackDrawable(mContext,-1);
        mPTitleBarView.setPageRightBtn(mContext,-1, ResourceUtils.getString(mContext,R.string.tip_save));
    }

    @Override
    protected void initView() {
        mAvatar = (ImageView) findViewById(R.id.mine_modify_avatar);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.mine_modify_avatar_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons use the same helper and the same TakePhoto instance. They differ
                // only in the mode value passed: 0 here and 1 for the other button.
                TakePhotoHelper.getInstance().onClick(getTakePhoto(),0);
            }
        });
        findViewById(R.id.mine_modify_avatar_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakePhotoHelper.getInstance().onClick(getTakePhoto(),1);
            }
        });
    }

    @Override
    protected void initData() {
        // Shows the current avatar from its stored URL if there is one; a picked file later
        // replaces it through setImageURI.
        if(StringUtils.isValid(LoginModelHelper.userImgUrl())) {
            ActivityMonitor.loadImage(mContext, LoginModelHelper.userImgUrl(), mAvatar);
        }
    }

    @Override
    protected int getSplashPageResId() {
        return R.layout.activity_mine_modify_avatar_layout;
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
        if(mFile==null) {
            PToastView.showShortToast(mContext, ResourceUtils.getString(mContext, R.string.tip_p_mine_person_info_choose_avatar));
            return;
        }
        String url = UriHelper.uri_action_avatar().toString();
        Request<UserAvatarModel> request = new Request<>(url, RequestMethod.POST, UserAvatarModel.class);
        // Uploads the file returned by FileUtil.scaleFile for mFile's path, not mFile itself,
        // under the form field "file".
        request.add("file",new FileBinary(FileUtil.scaleFile(mFile.getAbsolutePath())));
        obtainRequestProxyImpl().sendAsync(request,new EventsProxyImpl<UserAvatarModel>(obtainPageCallBackImpl(),true) {
            @Override
            protected void onObjectRead(UserAvatarModel userAvatarModel) {
                User user = DBEngine.getInstance().getPersonInfo();
                // The reply's data field becomes the new head image URL in the local User record.
                user.setHeadimgurl(userAvatarModel.data);
                DBEngine.getInstance().savePersonInfo(user);

                UserInfoModel model = new UserInfoModel();
                model.updateType = UserInfoModel.Params.avatar;
                // Posted before finish(); updateType tells listeners that only the avatar changed.
                EventBus.getDefault().post(new MsgEvent("_update_user_info_",model));
                finish();
                PToastView.showShortToast(mContext,ResourceUtils.getString(mContext,R.string.tip_modify_success));
            }

            @Override
            protected void onErrorSure() {
                PToastView.showShortToast(mContext,ResourceUtils.getString(mContext,R.string.tip_modify_fail));
                // On failure the picked image is drawn again and mFile is kept, so pressing save
                // again retries the same file.
                mAvatar.setImageURI(Uri.fromFile(mFile));
            }
        },0);
    }
}
