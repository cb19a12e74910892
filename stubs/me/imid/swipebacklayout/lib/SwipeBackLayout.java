// Replacement for SwipeBackLayout (me.imid.swipebacklayout.lib), written for this project: wraps an activity's
// content; a drag from the left edge slides it away and finishes the activity once it is dragged far enough.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Unlike the library's SwipeBackLayout, this one draws no edge shadow or scrim behind the sliding
 * content, has no swipe listeners, and tracks only the left edge.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * Fixed here; the library uses the same 0.3 default but lets setScrollThresHold change it.
     */
    private static final float FINISH_THRESHOLD = 0.3f;
    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == mContentView && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                // This stub's Utils only acts from API 30, through Activity.setTranslucent, so on
                // older systems the window stays opaque while it is dragged. The library's Utils
                // makes the activity translucent by reflection on those versions too.
                Utils.convertActivityToTranslucent(mActivity);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return 1;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.min(child.getWidth(), Math.max(left, 0));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                if (left >= changedView.getWidth() && !mActivity.isFinishing()) {
                    mActivity.finish();
                    mActivity.overridePendingTransition(0, 0);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                int width = releasedChild.getWidth();
                boolean away = xvel > 0 || xvel == 0 && releasedChild.getLeft() > width * FINISH_THRESHOLD;
                mDragHelper.settleCapturedViewAt(away ? width : 0, 0);
                invalidate();
            }
        });
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void scrollToFinishActivity() {
        mDragHelper.smoothSlideViewTo(mContentView, mContentView.getWidth(), 0);
        invalidate();
    }

    /** Moves the decor view's child (with the theme's window background) into this layout. */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        decorChild.setBackgroundResource(background);
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mEnable && mDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) return false;
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int offset = mContentView == null ? 0 : mContentView.getLeft();
        super.onLayout(changed, left, top, right, bottom);
        if (offset != 0) mContentView.offsetLeftAndRight(offset);
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this);
    }
}
