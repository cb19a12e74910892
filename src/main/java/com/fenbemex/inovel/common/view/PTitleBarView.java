/*
 * Builds a fixed-height title bar in code from three children and routes their taps to one
 * ITitleBar. All sizes derive from a 48 dp bar height. The setters only change text, images and
 * visibility; setTitleBar or setBackDrawable must be called before taps have any effect.
 */
package com.fenbemex.inovel.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbemex.inovel.R;
import com.fenbemex.inovel.inter.ITitleBar;

/**
 * 标题栏: back icon on the left, title in the middle, text (and icon) button on the right. The
 * left and right parts show once set. Taps go to the bound ITitleBar.
 */
public class PTitleBarView extends RelativeLayout implements View.OnClickListener {

    private final ImageView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private ITitleBar mTitleBar;

    public PTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar is 48 dp tall; at density 3.0 that is 144 px, and the padding is a quarter of
        // it, 36 px.
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        int padding = height / 4;
        mLeftView = new ImageView(context);
        mLeftView.setPadding(padding, padding, padding, padding);
        mLeftView.setVisibility(GONE);
        // The left icon is a square as tall as the bar.
        LayoutParams params = new LayoutParams(height, height);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(CENTER_VERTICAL);
        addView(mLeftView, params);

        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setSingleLine();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setTextSize(17);
        mTitleView.setTextColor(getResources().getColor(R.color.common_color_333333));
        params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        // Equal side margins of height plus padding keep the title centred across the whole bar
        // and clear of the square left icon.
        params.leftMargin = params.rightMargin = height + padding;
        params.addRule(CENTER_VERTICAL);
        addView(mTitleView, params);

        mRightView = new TextView(context);
        mRightView.setGravity(Gravity.CENTER);
        mRightView.setPadding(padding, 0, padding, 0);
        mRightView.setTextSize(14);
        mRightView.setTextColor(getResources().getColor(R.color.common_color_333333));
        mRightView.setVisibility(GONE);
        // The right button is as wide as its text plus padding and as tall as the bar.
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        addView(mRightView, params);

        mLeftView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mRightView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps before a listener is bound are dropped.
        if (mTitleBar == null) {
            return;
        }
        if (v == mLeftView) {
            mTitleBar.onTitleLeftTipPressed();
        } else if (v == mRightView) {
            mTitleBar.onTitleRightTipPressed();
        } else {
            mTitleBar.onTitlePressed();
        }
    }

    public void setTitleBar(ITitleBar titleBar) {
        mTitleBar = titleBar;
    }

    public void setPageTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * @param drawableRes -1 for the default back arrow
     */
    public void setPageLeftBackDrawable(Context context, int drawableRes) {
        // -1 maps to the built-in back drawable; any other value is used as a drawable resource.
        mLeftView.setImageResource(drawableRes == -1 ? R.drawable.ic_back_ : drawableRes);
        mLeftView.setVisibility(VISIBLE);
    }

    public void setBackDrawable(Context context, int drawableRes, ITitleBar titleBar) {
        setPageLeftBackDrawable(context, drawableRes);
        setTitleBar(titleBar);
    }

    /**
     * @param drawableRes -1 for text only, otherwise an icon left of the text
     */
    public void setPageRightBtn(Context context, int drawableRes, String text) {
        mRightView.setText(text);
        // Resource 0 clears the left compound drawable, so -1 shows the text alone.
        mRightView.setCompoundDrawablesWithIntrinsicBounds(drawableRes == -1 ? 0 : drawableRes, 0, 0, 0);
        mRightView.setVisibility(VISIBLE);
    }

    public void setPageRightBtn(Context context, int drawableRes, String text, int textColorRes) {
        setPageRightBtn(context, drawableRes, text);
        // Applied after the shared setup, so it overrides the colour set in the constructor.
        mRightView.setTextColor(context.getResources().getColor(textColorRes));
    }
}
