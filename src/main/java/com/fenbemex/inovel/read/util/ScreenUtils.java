/*
 * Converts between dp and px with the system display metrics, and looks up the status bar height.
 */
package com.fenbemex.inovel.read.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 屏幕尺寸换算。
 */
public class ScreenUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform dimension is not found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dpToPxInt(float dp) {
        // Adding 0.5 rounds positive values, e.g. 18dp at density 2.75 gives 49.5 + 0.5, which
        // truncates to 50.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDpInt(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
