package com.fenbemex.inovel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ap.base.ActivityMonitor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    private static final int MAX_SIDE = 720;

    /**
     * The picture downsampled to at most MAX_SIDE px a side and saved as JPEG in the cache dir, for
     * upload. The original file is returned when it cannot be decoded or written.
     */
    public static File scaleFile(String imagePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) sample *= 2;
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, opts);
        if (bitmap == null) return new File(imagePath);
        File out = new File(ActivityMonitor.getInstance().getContext().getCacheDir(), "avatar_upload.jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
        } catch (IOException e) {
            return new File(imagePath);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
