package com.fenbemex.inovel.module.mine.helper;

import android.net.Uri;

import com.ap.base.ActivityMonitor;
import com.jph.takephoto.app.TakePhoto;

import java.io.File;

/**
 * Starts an avatar pick through TakePhoto: 0 = album, 1 = camera into a new file in the cache dir.
 */
public class TakePhotoHelper {

    private static final TakePhotoHelper INSTANCE = new TakePhotoHelper();

    public static TakePhotoHelper getInstance() {
        return INSTANCE;
    }

    public void onClick(TakePhoto takePhoto, int source) {
        if (source == 0) {
            takePhoto.onPickFromGallery();
        } else {
            File dir = new File(ActivityMonitor.getInstance().getContext().getCacheDir(), "takephoto");
            takePhoto.onPickFromCapture(Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg")));
        }
    }
}
