/*
 * Untitled dialog with a transparent background whose only content is a spinning ProgressBar.
 */
package com.fenbemex.inovel.read.view.loadding;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 透明背景的加载框，只有一个转圈的进度条。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        // A tap outside does not dismiss it.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Returns a new dialog on every call.
     */
    public static CustomDialog instance(Context context) {
        return new CustomDialog(context);
    }
}
