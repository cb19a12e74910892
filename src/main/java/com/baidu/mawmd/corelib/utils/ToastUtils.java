/*
 * Shows short messages in a custom text layout through one shared Toast, so a new message replaces
 * the view of the one on screen instead of stacking a second toast. getInstance creates the shared
 * Toast on its first call and returns the same object afterwards, ignoring the context passed on
 * later calls. The exit hint is the exception: it builds its own Toast each time.
 */
package com.baidu.mawmd.corelib.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mawmd.corelib.R;

/**
 * 单例模式，复用同一个 Toast，防止toast重叠
 */
public class ToastUtils {
    private static ToastUtils instance;
    private static Toast toast;

    private ToastUtils(Context context) {
        // The Toast is bound to the application context, so no screen is kept by the static Toast.
        toast = new Toast(context.getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
    }

    public static ToastUtils getInstance(Context context) {
        if (instance == null) {
            // The instance and the static Toast are created together here, so every instance
            // method needs getInstance to have run first.
            instance = new ToastUtils(context);
        }
        return instance;
    }

    /**
     * The context passed here is used only to inflate the layout; the Toast shown is always the
     * shared one.
     */
    public void showText(Context context, CharSequence str) {
        View toastView = LayoutInflater.from(context).inflate(
                R.layout.view_toast_text, null);
        ((TextView) toastView.findViewById(R.id.toast_text)).setText(str);
        toast.setView(toastView);
        toast.show();
    }

    public void showExitHint(Context context) {
        // A fresh Toast, aligned to the bottom and raised by 80 pixels, is used here. This hint
        // therefore neither replaces nor is replaced by messages on the shared Toast.
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        View toastView = LayoutInflater.from(context).inflate(
                R.layout.view_toast_text, null);
        ((TextView) toastView.findViewById(R.id.toast_text)).setText("再按一次退出");
        toast.setGravity(Gravity.BOTTOM, 0, 80);
        toast.setView(toastView);
        toast.show();
    }

    public void showResource(Context context, int resource) {
        View toastView = LayoutInflater.from(context).inflate(
                R.layout.view_toast_text, null);
        ((TextView) (toastView.findViewById(R.id.toast_text)))
                .setText(resource);

        toast.setView(toastView);
        toast.show();
    }

    public void showString(Context context, String str) {
        View toastView = LayoutInflater.from(context).inflate(
                R.layout.view_toast_text, null);
        ((TextView) (toastView.findViewById(R.id.toast_text))).setText(str);

        toast.setView(toastView);
        toast.show();
    }
}
