/*
 * Builds a centered one-button message dialog from a fixed layout and configures it through
 * chained setters that return this. getInstance makes a fresh object, finds the title, content and
 * button views, wires the button and sizes the window. The setters then fill in text and the
 * listener before show is called. A button press always closes the dialog before calling the
 * caller's listener.
 */
package com.fenbemex.inovel.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ap.base.util.StringUtils;
import com.fenbemex.inovel.R;

/**
 * PDialog 自定义Dialog
 */
public class PDialog1Button {

    private Dialog mDialog;
    private View.OnClickListener mListener;
    private TextView mTitle, mContent, mBtn;

    /**
     * Not a singleton: each call builds a new dialog, so settings never carry over from one use to
     * the next.
     */
    public static PDialog1Button getInstance(Context context) {
        return new PDialog1Button().create(context);
    }

    private PDialog1Button create(Context context) {
        mDialog = new Dialog(context, R.style.DialogStyle);
        mDialog.setContentView(R.layout.w_view_dialog_one_button_layout);

        mTitle = (TextView) mDialog.findViewById(R.id.tvTitle);
        mContent = (TextView) mDialog.findViewById(R.id.tvContent);
        mBtn = (TextView) mDialog.findViewById(R.id.tvBtn);
        
        setOnclick();
        resetDialogSize();
        return this;
    }

    private void setOnclick() {
        mBtn.setOnClickListener(new View.OnClickListener() {
            // The dialog is dismissed first, so the listener runs with it already closed and can
            // open another dialog.
            @Override public void onClick(View view) {
                disMiss();
                if (mListener != null)
                    mListener.onClick(view);
            }
        });
    }

    public PDialog1Button setTitle(String title) {
        // A null or invalid title hides the view with GONE so that no empty row takes up space;
        // setContent follows the same rule.
        if (StringUtils.isValid(title)) {
            mTitle.setText(title);
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
        }
        return this;
    }

    public PDialog1Button setContent(String content) {
        if (StringUtils.isValid(content)) {
            mContent.setText(content);
            mContent.setVisibility(View.VISIBLE);
        } else {
            mContent.setVisibility(View.GONE);
        }
        return this;
    }

    public PDialog1Button setBtnText(String text) {
        // For invalid text, the button keeps whatever text the layout gave it.
        if (StringUtils.isValid(text))
            mBtn.setText(text);
        return this;
    }

    public PDialog1Button setBtnListener(View.OnClickListener listener) {
        this.mListener = listener;
        return this;
    }

    public PDialog1Button setOutsideOnClick(boolean enable) {
        // Passing false makes the dialog modal: outside taps stop cancelling it, and every key is
        // consumed, including back, so only the button closes it. Passing true re-enables outside
        // taps but does not remove a key listener installed earlier.
        if (!enable) {
            setCanceledOnTouchOutside();
        } else {
            mDialog.setCanceledOnTouchOutside(true);
        }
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
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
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
        // The width is 80% of the display width, truncated: a 1080-pixel display gives 864. The
        // height wraps the content.
        p.width = (int) (display.getWidth() * 0.8);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(p);
    }
}
