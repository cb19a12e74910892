/*
 * Shows toasts with the context from ActivityMonitor, so callers need not pass one. showToast and
 * showLongToast create a new Toast on each call, while the single variants share mToast.
 */
package com.fenbemex.inovel.read.util;

import android.content.Context;
import android.widget.Toast;

import com.ap.base.ActivityMonitor;

/**
 * 不需要传 Context 的 Toast；single 系列共用一个 Toast，新消息替换旧消息。
 */
public class ToastUtils {

    /**
     * Created by the first single call and reused after that.
     */
    private static Toast mToast;

    private static Context context() {
        return ActivityMonitor.getInstance().getContext();
    }

    public static void showToast(int resId) {
        Toast.makeText(context(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String msg) {
        Toast.makeText(context(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showSingleToast(String msg) {
        showSingle(msg, Toast.LENGTH_SHORT);
    }

    public static void showSingleLongToast(String msg) {
        showSingle(msg, Toast.LENGTH_LONG);
    }

    private static void showSingle(String msg, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(context(), msg, duration);
        } else {
            // Changing text and duration on the shared Toast and showing it again replaces the
            // current message instead of queueing another.
            mToast.setText(msg);
            mToast.setDuration(duration);
        }
        mToast.show();
    }
}
