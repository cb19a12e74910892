package com.fenbemex.inovel.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class CommonUtil {

    private static long sLastClickTime;

    /**
     * True when the previous call was less than 500 ms ago; every call restarts the window.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - sLastClickTime < 500;
        sLastClickTime = now;
        return fast;
    }

    /**
     * The drawable with its bounds set to its intrinsic size, ready for setCompoundDrawables.
     */
    public static Drawable getDrawableResource(Context context, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
