package com.fenbemex.inovel.leon.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenbemex.inovel.leon.utils.Tool;

import javax.inject.Inject;

/**
 * Full-screen overlay that is attached to and detached from whatever ViewGroup shows it.
 */
public class LoadingView extends FrameLayout {

    ImageView mIconLoading;

    FrameLayout loadingView;

    /**
     * Only this constructor starts the loading animation.
     */
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Dagger builds the view through this constructor; see LoadingView_Factory.
     */
    @Inject
    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void initView() {
        ((AnimationDrawable) mIconLoading.getDrawable()).start();
    }

    public void setBackground(int resId) {
        loadingView.setBackgroundResource(resId);
    }

    /**
     * Detaches from the current parent; does nothing if not attached.
     */
    public void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null)
            parent.removeView(this);
    }

    /**
     * Moves the view out of any other parent first, because a View can have only one parent.
     */
    public void show(ViewGroup container) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null && !Tool.equals(parent, container)) {
            parent.removeView(this);
        }
        // Added match_parent in both directions. In a LinearLayout it goes to index 0; otherwise
        // it is appended last, which draws it on top in a FrameLayout.
        // Already shown in container: it stays where it is.
        if (getParent() == null)
            container.addView(this, container instanceof LinearLayout ? 0 : -1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
