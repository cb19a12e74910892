/*
 * Static helper that reads a string resource through the given context's resources.
 */
package com.ap.base.resource;

import android.content.Context;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
