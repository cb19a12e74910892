// Replacement for TakePhoto's app.TakePhotoImpl, written for this project. A picked album picture is copied into the
// cache dir; a camera picture is written to the Uri given (handed to the camera through the FileProvider
// "<package>.fileprovider" when declared). The result's image path is that file (no compression is done here).
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.PermissionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {
    private static final int RC_PICK_FROM_GALLERY = 1005;
    private static final int RC_PICK_FROM_CAPTURE = 1003;
    private final Activity mActivity;
    private final TakeResultListener mListener;
    private PermissionManager.TPermissionType mPermissionType;
    private Uri mOutPutUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void onPickFromGallery() {
        mActivity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .setType("image/*"), RC_PICK_FROM_GALLERY);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        if (PermissionManager.TPermissionType.WAIT.equals(mPermissionType)) return;
        mOutPutUri = outPutUri;
        Uri target = outPutUri;
        if ("file".equals(outPutUri.getScheme())) {
            File file = new File(outPutUri.getPath());
            file.getParentFile().mkdirs();
            try {
                target = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file);
            } catch (IllegalArgumentException e) {
                // no FileProvider declared for this path: the file Uri is handed over as it is
            }
        }
        mActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, target)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION), RC_PICK_FROM_CAPTURE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) mOutPutUri = savedInstanceState.getParcelable("outPutUri");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outPutUri", mOutPutUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK_FROM_GALLERY && requestCode != RC_PICK_FROM_CAPTURE) return;
        if (resultCode != Activity.RESULT_OK) {
            mListener.takeCancel();
        } else if (requestCode == RC_PICK_FROM_CAPTURE && mOutPutUri != null && new File(mOutPutUri.getPath()).exists()) {
            mListener.takeSuccess(TResult.of(TImage.of(mOutPutUri.getPath())));
        } else if (requestCode == RC_PICK_FROM_CAPTURE || data == null || data.getData() == null) {
            mListener.takeFail(null, "没有获取到照片");
        } else {
            File file = new File(mActivity.getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = mActivity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            } catch (Exception e) {
                mListener.takeFail(null, "读取照片失败");
                return;
            }
            mListener.takeSuccess(TResult.of(TImage.of(file.getAbsolutePath())));
        }
    }

    @Override
    public void permissionNotify(PermissionManager.TPermissionType type) {
        mPermissionType = type;
    }
}
