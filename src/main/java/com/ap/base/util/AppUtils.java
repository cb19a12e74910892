package com.ap.base.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * versionName of this package, or "" if the package manager does not know it.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
