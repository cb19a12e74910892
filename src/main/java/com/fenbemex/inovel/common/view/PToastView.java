/*
 * Shows a toast with the custom layout view_toast_text and keeps the last one in a static field,
 * so each new message cancels the one on screen. The three public methods differ only in duration
 * and in whether the toast is centered.
 */
package com.fenbemex.inovel.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbemex.inovel.R;

/**
 * App-styled toast. A new message replaces the one showing.
 */
public class PToastView {

    private static Toast sToast;

    public static void showShortToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT, false);
    }

    public static void showLongToast(Context context, int messageRes) {
        show(context, context.getString(messageRes), Toast.LENGTH_LONG, false);
    }

    public static void showCenterToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT, true);
    }

    private static void show(Context context, String message, int duration, boolean center) {
        if (sToast != null) {
            sToast.cancel();
        }
        // The view is inflated with the caller's context, while the Toast itself uses the
        // application context. The text is set on the custom view because setView replaces the
        // default one.
        View view = LayoutInflater.from(context).inflate(R.layout.view_toast_text, null);
        ((TextView) view.findViewById(R.id.toast_text)).setText(message);
        sToast = Toast.makeText(context.getApplicationContext(), message, duration);
        sToast.setView(view);
        if (center) {
            sToast.setGravity(Gravity.CENTER, 0, 0);
        }
        sToast.show();
    }
}
