/*
 * Wraps the single child declared in the layout between a header tip and a footer tip, each a
 * progress bar beside a text line. Negative padding keeps both tips out of view, and the gesture
 * code shows them by scrolling this container itself. A move is claimed as a pull only when it
 * passes the touch slop vertically and the child cannot scroll further that way. The pull's length
 * sets the state and tip text; release past the tip height starts a refresh or load, which stays
 * open until stopRefresh or stopLoadMore. All state is kept in fields shared between the touch
 * handlers and the animated scroll.
 */
package com.ap.widget.refreshview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Container of one scrollable child (declared inside it in the layout). Pulled down at the child's
 * top it refreshes, pulled up at its end it loads more; the header and footer wait for
 * stopRefresh / stopLoadMore. The header tells when the list was last refreshed.
 */
public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    /**
     * Gesture states; setTip maps them onto the columns of TIPS, with RESET and PULLING sharing
     * the first column.
     */
    private static final int RESET = 0, PULLING = 1, RELEASE = 2, REFRESHING = 3;
    /**
     * Row 0 holds the header texts, row 1 the footer texts. Columns run pull, release, working.
     */
    private static final String[][] TIPS = {{"下拉刷新", "松开刷新", "正在刷新..."},
            {"上拉加载更多", "松开加载更多", "正在加载..."}};

    private XRefreshViewListener mListener;
    private View mContent;
    private final TextView[] mTips = new TextView[2];
    private final ProgressBar[] mBars = new ProgressBar[2];
    /**
     * mHeight is the height of each tip and also the pull distance that arms a release; 60dp is
     * 120px at density 2.
     */
    private final int mHeight, mTouchSlop;
    private boolean mPullRefreshEnable = true, mPullLoadEnable, mMoveForHorizontal, mMoveHeadWhenDisable;
    /**
     * The header adds a "last refreshed" line only while this is positive, so -1 means never
     * refreshed.
     */
    private long mLastRefreshTime = -1;
    private int mState;
    /**
     * mPullDown records whether the current or last pull was downward, and so whether the header
     * (true) or footer (false) is active.
     */
    private boolean mDragging, mHorizontal, mPullDown;
    private float mInitX, mInitY;
    private ObjectAnimator mAnimator;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Taken before the tips are added, so index 0 is the layout's own child; with no declared
        // child this is null and the next line throws.
        mContent = getChildAt(0);
        // Zero height with weight 1 lets the child fill whatever the tips leave.
        mContent.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(createTipView(0), 0, new LayoutParams(LayoutParams.MATCH_PARENT, mHeight));
        addView(createTipView(1), new LayoutParams(LayoutParams.MATCH_PARENT, mHeight));
        // Pulling up by mHeight at top and bottom hides both tips when scrollY is 0; scrolling to
        // -mHeight shows the header, +mHeight the footer.
        setPadding(0, -mHeight, 0, -mHeight);
        setTip(RESET, 0);
        setTip(RESET, 1);
    }

    private View createTipView(int i) {
        LinearLayout tipView = new LinearLayout(getContext());
        tipView.setGravity(Gravity.CENTER);
        mBars[i] = new ProgressBar(getContext());
        tipView.addView(mBars[i], mHeight / 3, mHeight / 3);
        mTips[i] = new TextView(getContext());
        mTips[i].setGravity(Gravity.CENTER);
        mTips[i].setPadding(mHeight / 6, 0, 0, 0);
        mTips[i].setTextColor(Color.GRAY);
        tipView.addView(mTips[i]);
        return tipView;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    /**
     * When set, a gesture that starts sideways is left to the child (e.g. a row's swipe menu).
     */
    public void setMoveForHorizontal(boolean isForHorizontalMove) {
        mMoveForHorizontal = isForHorizontalMove;
    }

    /**
     * When set, the header still follows a pull with refreshing disabled, without refreshing.
     */
    public void setMoveHeadWhenDisablePullRefresh(boolean moveHeadWhenDisablePullRefresh) {
        mMoveHeadWhenDisable = moveHeadWhenDisablePullRefresh;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        if (autoRefresh) {
            // Posted so the refresh runs after the view is attached and laid out, and the header
            // scroll then has a size to work with.
            post(new Runnable() {
                @Override
                public void run() {
                    mPullDown = true;
                    // Passing false makes onRefresh receive false, telling this start apart from a
                    // released pull.
                    refresh(false);
                }
            });
        }
    }

    public void restoreLastRefreshTime(long lastRefreshTime) {
        mLastRefreshTime = lastRefreshTime;
        setTip(RESET, 0);
    }

    public void stopRefresh() {
        mLastRefreshTime = System.currentTimeMillis();
        stop(true);
    }

    public void stopLoadMore() {
        stop(false);
    }

    private void stop(boolean header) {
        // The view only scrolls back when the running operation is of the kind being stopped; the
        // tip text is reset either way.
        if (mPullDown == header && mState == REFRESHING) {
            mState = RESET;
            scrollSmooth(0);
        }
        setTip(RESET, header ? 0 : 1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down is recorded here because dispatchTouchEvent sees every event, even when a child has
        // disallowed interception and onInterceptTouchEvent is skipped.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mInitX = ev.getX();
            mInitY = ev.getY();
            mDragging = mHorizontal = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            checkDrag(ev);
        }
        // Once a drag is claimed, the rest of the gesture comes to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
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
                    // A downward pull with refreshing off can only be dragging because the header
                    // is set to move anyway, so it springs back instead of refreshing.
                    if (mState == RELEASE && (!mPullDown || mPullRefreshEnable)) {
                        refresh(true);
                    } else {
                        mState = RESET;
                        setTip(RESET, mPullDown ? 0 : 1);
                        scrollSmooth(0);
                    }
                }
                break;
        }
        // Returning true keeps the gesture here when no child took the down, for example on empty
        // space, so the move branch can still detect a pull.
        return true;
    }

    private void checkDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mInitX), dy = ev.getY() - mInitY;
        // Once the gesture is marked horizontal it stays that way until the next down, and no pull
        // can start from it.
        if (mMoveForHorizontal && dx > mTouchSlop && dx > Math.abs(dy)) {
            mHorizontal = true;
        }
        // No new pull starts during a refresh or while the vertical move is within the slop.
        if (mHorizontal || mState == REFRESHING || Math.abs(dy) <= mTouchSlop) {
            return;
        }
        mPullDown = dy > 0;
        // A downward pull needs the child at its top (direction -1); an upward pull needs it at
        // its end (direction 1).
        mDragging = mPullDown ? (mPullRefreshEnable || mMoveHeadWhenDisable) && isReady(-1)
                : mPullLoadEnable && isReady(1);
        if (mDragging) {
            if (mAnimator != null) {
                // Stops a header or footer that is still springing back, so the pull takes over
                // from where it is.
                mAnimator.cancel();
            }
            pull(ev.getY());
        }
    }

    private boolean isReady(int direction) {
        // AbsListView children are asked through canScrollList; any other child through
        // canScrollVertically.
        return mContent instanceof AbsListView ? !((AbsListView) mContent).canScrollList(direction)
                : !mContent.canScrollVertically(direction);
    }

    private void pull(float y) {
        // Half the finger travel, measured from the down point. With mHeight 120, a 300px drag
        // down gives -150, inside the limit of -240, and since 150 ≥ 120 the state becomes
        // RELEASE.
        int value = Math.round((mInitY - y) / 2);
        value = mPullDown ? Math.max(Math.min(value, 0), -2 * mHeight) : Math.min(Math.max(value, 0), 2 * mHeight);
        scrollTo(0, value);
        mState = Math.abs(value) >= mHeight ? RELEASE : PULLING;
        setTip(mState, mPullDown ? 0 : 1);
    }

    private void refresh(boolean fromGesture) {
        mState = REFRESHING;
        setTip(mState, mPullDown ? 0 : 1);
        // Holds the active tip fully in view while the listener works.
        scrollSmooth(mPullDown ? -mHeight : mHeight);
        if (mListener != null) {
            if (mPullDown) {
                mListener.onRefresh(fromGesture);
            } else {
                // Load more is always reported with false.
                mListener.onLoadMore(false);
            }
        }
    }

    private void setTip(int state, int i) {
        // For example, REFRESHING (3) reads column 2 and PULLING (1) reads column 0.
        String tip = TIPS[i][Math.max(state - 1, 0)];
        if (i == 0 && mLastRefreshTime > 0) {
            tip += "\n上次刷新: " + DateFormat.format("MM-dd HH:mm", mLastRefreshTime);
        }
        mTips[i].setText(tip);
        // The spinner shows only while working.
        mBars[i].setVisibility(state == REFRESHING ? VISIBLE : GONE);
    }

    private void scrollSmooth(int y) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Animates the scrollY property through setScrollY over 200ms. The previous animator is
        // cancelled first so that two animations never fight.
        mAnimator = ObjectAnimator.ofInt(this, "scrollY", y).setDuration(200);
        mAnimator.start();
    }
}
