package com.fenbemex.inovel.util;

import android.content.res.Resources;

public class UiUtils {

    /**
     * Screen width in px, read once when the class loads.
     */
    public static int SCREEN_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
}
