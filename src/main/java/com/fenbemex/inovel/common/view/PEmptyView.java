/*
 * Builds its content in code: a single grey text line from a string resource, centred in the view.
 */
package com.fenbemex.inovel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbemex.inovel.R;

/**
 * 空视图: shown by list pages over an empty result.
 */
public class PEmptyView extends LinearLayout {

    public PEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gravity centres the text child within whatever size the layout gives this view.
        setGravity(Gravity.CENTER);
        TextView textView = new TextView(context);
        textView.setText(R.string.widgets_empty);
        textView.setTextColor(getResources().getColor(R.color.common_color_999999));
        addView(textView);
    }
}
