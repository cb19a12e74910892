/*
 * Builds a centered confirm dialog with a title, a message and two buttons, configured through
 * chained setters that return this. getInstance creates a new dialog on each call, finds the
 * views, wires both buttons and sizes the window. Either button closes the dialog and then calls
 * its own optional listener. setOutsideOnClick and setCancelable decide whether the user can leave
 * without pressing a button.
 */
package com.fenbemex.inovel.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ap.base.util.StringUtils;
import com.fenbemex.inovel.R;

/**
 * PDialog 自定义Dialog
 */
public class PDialog2Button {

    private Dialog mDialog;
    /**
     * Each listener is optional; a button with no listener still closes the dialog.
     */
    private OnClickListener mLeftListener, mRightListener;
    private TextView mTitle, mContent, mLeftBtn, mRightBtn;

    public static PDialog2Button getInstance(Context context) {
        return new PDialog2Button().create(context);
    }

    private PDialog2Button create(Context context) {
        mDialog = new Dialog(context, R.style.DialogStyle);
        mDialog.setContentView(R.layout.w_view_dialog_two_button_layout);

        mTitle = (TextView) mDialog.findViewById(R.id.tvTitle);
        mContent = (TextView) mDialog.findViewById(R.id.tvContent);
        mLeftBtn = (TextView) mDialog.findViewById(R.id.tvLeftBtn);
        mRightBtn = (TextView) mDialog.findViewById(R.id.tvRightBtn);

        setOnclick();
        resetDialogSize();
        return this;
    }

    private void setOnclick() {
        // Both handlers dismiss before calling out, so each listener runs with this dialog already
        // closed.
        mLeftBtn.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                disMiss();
                if (mLeftListener != null)
                    mLeftListener.onClick(view);
            }
        });

        mRightBtn.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                disMiss();
                if (mRightListener != null)
                    mRightListener.onClick(view);
            }
        });
    }

    public PDialog2Button setTitle(String title) {
        if (StringUtils.isValid(title)) {
            mTitle.setText(title);
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
        }
        return this;
    }

    public PDialog2Button setContent(String content) {
        // Null or invalid content collapses the message view with GONE, leaving a dialog with only
        // the title and the buttons.
        if (StringUtils.isValid(content)) {
            mContent.setText(content);
            mContent.setVisibility(View.VISIBLE);
        } else {
            mContent.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Button text changes only for valid input; otherwise the text from the layout stays.
     */
    public PDialog2Button setLeftBtnText(String text) {
        if (StringUtils.isValid(text))
            mLeftBtn.setText(text);
        return this;
    }

    public PDialog2Button setRightBtnText(String text) {
        if (StringUtils.isValid(text))
            mRightBtn.setText(text);
        return this;
    }

    public PDialog2Button setLeftBtnListener(OnClickListener listener) {
        this.mLeftListener = listener;
        return this;
    }

    public PDialog2Button setRightBtnListener(OnClickListener listener) {
        this.mRightListener = listener;
        return this;
    }

    public PDialog2Button setOutsideOnClick(boolean enable) {
        // With false, outside taps no longer cancel, and the key listener consumes every key
        // event, including back. A later setCancelable(true) does not undo this, because the key
        // is consumed before the dialog's own back handling runs.
        if (!enable) {
            setCanceledOnTouchOutside();
        } else {
            mDialog.setCanceledOnTouchOutside(true);
        }
        return this;
    }

    /**
     * false also stops outside taps from cancelling, because Android's Dialog checks cancelable
     * before it honours cancel-on-touch-outside.
     */
    public PDialog2Button setCancelable(boolean enable) {
        mDialog.setCancelable(enable);
        return this;
    }

    public void show() {
        if (mDialog != null) {
            if (!mDialog.isShowing())
                mDialog.show();
        }
    }

    private void setCanceledOnTouchOutside() {
        if (mDialog != null || mDialog.isShowing()) {
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
        }
    }

    private void disMiss() {
        if (mDialog != null) {
            if (mDialog.isShowing())
                mDialog.dismiss();
        }
    }

    private void resetDialogSize() {
        Window win = mDialog.getWindow();
        win.setGravity(Gravity.CENTER);
        Display display = win.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = win.getAttributes();
        // Eighty percent of the display width, truncated to an int: a 720-pixel display gives 576.
        // The height follows the content.
        p.width = (int) (display.getWidth() * 0.8);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(p);
    }
}
