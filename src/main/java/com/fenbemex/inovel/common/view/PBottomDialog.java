/*
 * Wraps an Android Dialog that shows a caller-supplied view pinned to the bottom of the screen,
 * sized to the screen width, with the dialog_animation window animations. The dialog is built once
 * in the constructor. show, dismiss and isShowing guard against a null dialog, and an optional
 * listener is told when the dialog closes.
 */
package com.fenbemex.inovel.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenbemex.inovel.R;
import com.fenbemex.inovel.util.UiUtils;

/**
 * PBottomDialog  底部弹框
 */
public class PBottomDialog {
    private Context mContext;
    private Dialog mDialog;
    private OnDismissListener mDismissListener;

    public PBottomDialog(Activity context, View view) {
        this.mContext = context;
        init(view, false);
    }

    private void init(View view, boolean enabled) {
        // The window attributes are read, changed and written back. The width comes from
        // UiUtils.SCREEN_WIDTH rather than from the view's own size.
        mDialog = new Dialog(mContext, R.style.DialogStyle);
        mDialog.setContentView(view);

        Window w = mDialog.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.dialog_animation);
        WindowManager.LayoutParams lp = w.getAttributes();
        if (enabled) lp.dimAmount = 0.0f; // 去背景遮盖
        lp.width = UiUtils.SCREEN_WIDTH;
        w.setAttributes(lp);

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                // The external listener runs only when one is set, after dismiss() is called again
                // on the closing dialog. With no listener, the dismissal passes silently.
                if (mDismissListener != null) {
                    dismiss();
                    mDismissListener.dismiss();
                }
            }
        });
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog == null ? false : mDialog.isShowing();
    }

    /**
     * Dismiss监听
     */
    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.mDismissListener = dismissListener;
    }

    public interface OnDismissListener {
        void dismiss();
    }
}
