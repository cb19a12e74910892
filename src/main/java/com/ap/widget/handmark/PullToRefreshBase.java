/*
 * A vertical LinearLayout of three children: a start tip, the refreshable view built by the
 * subclass, and an end tip, each tip 60 dp high and hidden by equal negative padding. Touch
 * handling measures each gesture from its ACTION_DOWN point; once a mostly vertical move past
 * touch slop begins where the view cannot scroll further, the layout takes the gesture and scrolls
 * itself by half the finger distance. mState goes through RESET, PULLING, RELEASE and REFRESHING
 * and drives the tip text and progress bar; letting go in RELEASE calls the listener and keeps the
 * tip in view until onRefreshComplete animates back to 0.
 */
package com.ap.widget.handmark;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps a scrollable view between a header and a footer that sit just outside the visible area
 * (negative padding). Pulling the view down at its top, or up at its end, scrolls them in; let go
 * past their height, the refresh listener is called and they stay until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * PULL_FROM_START allows only the downward pull at the start, BOTH adds the upward pull at
         * the end, and DISABLED ignores touches.
         */
        DISABLED, PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * setState uses state - 1, floored at 0, as the index into a TIPS row, so RESET and PULLING
     * share the first text, RELEASE uses the second and REFRESHING the third.
     */
    private static final int RESET = 0, PULLING = 1, RELEASE = 2, REFRESHING = 3;
    /**
     * Row 0 is shown by the start tip and row 1 by the end tip.
     */
    private static final String[][] TIPS = {{"下拉刷新", "释放立即刷新", "正在刷新..."},
            {"上拉加载更多", "释放立即加载", "正在加载..."}};

    T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener;
    private final TextView[] mTips = new TextView[2];
    private final ProgressBar[] mBars = new ProgressBar[2];
    /**
     * mHeight is each tip's height, 60 dp in pixels, e.g. 180 px at density 3.0.
     */
    private final int mHeight, mTouchSlop;
    private int mState;
    /**
     * mFromStart records which tip the current or last pull uses; setState changes only that tip.
     */
    private boolean mDragging, mFromStart;
    private float mInitX, mInitY;
    private ObjectAnimator mAnimator;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        // it was built from this view's attributes, id included
        mRefreshableView.setId(NO_ID);
        // super.addView is used because this class's addView sends children into the refreshable
        // view.
        super.addView(createTipView(0), -1, new LayoutParams(LayoutParams.MATCH_PARENT, mHeight));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        super.addView(createTipView(1), -1, new LayoutParams(LayoutParams.MATCH_PARENT, mHeight));
        // Negative padding equal to the tip height keeps both tips outside the visible area until
        // the layout scrolls.
        setPadding(0, -mHeight, 0, -mHeight);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private View createTipView(int i) {
        LinearLayout tipView = new LinearLayout(getContext());
        tipView.setGravity(Gravity.CENTER);
        tipView.setVisibility(INVISIBLE);
        mBars[i] = new ProgressBar(getContext());
        mBars[i].setVisibility(GONE);
        // A progress bar a third of the tip height square, with the text padded a sixth of the tip
        // height from it.
        tipView.addView(mBars[i], mHeight / 3, mHeight / 3);
        mTips[i] = new TextView(getContext());
        mTips[i].setText(TIPS[i][0]);
        mTips[i].setPadding(mHeight / 6, 0, 0, 0);
        mTips[i].setTextColor(Color.GRAY);
        tipView.addView(mTips[i]);
        return tipView;
    }

    /**
     * Views declared inside this one in a layout go into the refreshable view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public final void onRefreshComplete() {
        // A call during a drag has no effect, so the layout does not scroll back under the finger.
        if (!mDragging) {
            reset();
        }
    }

    private void reset() {
        setState(RESET);
        scrollSmooth(0);
    }

    /**
     * direction -1: the view shows its start; 1: it shows its end.
     */
    protected boolean isReadyForPull(int direction) {
        return !mRefreshableView.canScrollVertically(direction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mInitX = ev.getX();
            mInitY = ev.getY();
            // Each gesture starts fresh from its down point, and mInitY is also the origin of
            // every pull offset.
            mDragging = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode != Mode.DISABLED && ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            checkDrag(ev);
        }
        // Once a drag starts, the rest of the gesture is taken from the child.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    pull(ev.getY());
                } else {
                    checkDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                break;
        }
        // Returning true keeps the later events of the gesture coming here even before a drag
        // starts.
        return true;
    }

    private void checkDrag(MotionEvent ev) {
        float dy = ev.getY() - mInitY;
        // No new drag while refreshing, within touch slop, or when the move is more horizontal
        // than vertical.
        if (mState == REFRESHING || Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(ev.getX() - mInitX)) {
            return;
        }
        mFromStart = dy > 0;
        // A downward move needs the view at its start; an upward one needs mode BOTH and the view
        // at its end.
        mDragging = mFromStart ? isReadyForPull(-1) : mMode == Mode.BOTH && isReadyForPull(1);
        if (mDragging) {
            if (mAnimator != null) {
                // Stops any running scroll animation so it does not compete with the finger-driven
                // scrollTo calls.
                mAnimator.cancel();
            }
            pull(ev.getY());
        }
    }

    private void pull(float y) {
        // Half the finger distance, negative when pulling down: a 150 px drag down gives -75.
        int value = Math.round((mInitY - y) / 2);
        // Clamped to the pull's own side and to twice the tip height, e.g. -75 stays for a
        // downward pull but becomes 0 for an upward one.
        value = mFromStart ? Math.max(Math.min(value, 0), -2 * mHeight) : Math.min(Math.max(value, 0), 2 * mHeight);
        scrollTo(0, value);
        // At one tip height or more the tip shows the release text; with mHeight 180, -75 is
        // PULLING and -200 is RELEASE.
        setState(Math.abs(value) >= mHeight ? RELEASE : PULLING);
    }

    private void release() {
        if (mState != RELEASE) {
            // Let go short of the tip height: the text resets and the layout scrolls back to 0.
            reset();
            return;
        }
        setState(REFRESHING);
        // Scrolls to exactly one tip height so the whole tip, with its progress bar, stays in view
        // during the refresh.
        scrollSmooth(mFromStart ? -mHeight : mHeight);
        if (mOnRefreshListener != null) {
            if (mFromStart) {
                mOnRefreshListener.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * A tip shows only while scrolled into view, so none is there at rest.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Child 0 is the start tip and child 2 the end tip; negative scrollY shows the start tip
        // and positive the end tip.
        getChildAt(0).setVisibility(t < 0 ? VISIBLE : INVISIBLE);
        getChildAt(2).setVisibility(t > 0 ? VISIBLE : INVISIBLE);
    }

    private void setState(int state) {
        mState = state;
        int i = mFromStart ? 0 : 1;
        mTips[i].setText(TIPS[i][Math.max(state - 1, 0)]);
        // The progress bar shows only in REFRESHING.
        mBars[i].setVisibility(state == REFRESHING ? VISIBLE : GONE);
    }

    private void scrollSmooth(int y) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Animates the scrollY property to y over 200 ms, and onScrollChanged updates the tips on
        // each frame.
        mAnimator = ObjectAnimator.ofInt(this, "scrollY", y).setDuration(200);
        mAnimator.start();
    }
}
