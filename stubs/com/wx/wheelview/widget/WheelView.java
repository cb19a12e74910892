// Replacement for WheelView (com.wx.wheelview 1.3.x API), written for this project: a vertical picker showing
// wheelSize rows with the selected one in the middle, larger and opaque; drag or fling to choose, or tap a row.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

public class WheelView<T> extends View {
    /** Only the plain look (no background, no border lines) is offered. */
    public enum Skin {
        None
    }

    public static class WheelViewStyle {
        public int textSize = -1;
        public int selectedTextSize = -1;
        public float textAlpha = -1;
        public float selectedTextZoom = -1;
        /**
         * Never read, so no border is drawn, unlike the library, whose holo skin draws its border
         * lines in this color.
         */
        public int holoBorderColor = -1;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final int mItemHeight;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private ArrayWheelAdapter<T> mAdapter;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private OnWheelItemSelectedListener<T> mListener;
    private VelocityTracker mVelocityTracker;
    private int mWheelSize = 3;
    private int mSelection;
    private float mOffset;
    private float mDownY;
    private float mLastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mItemHeight = (int) (45 * getResources().getDisplayMetrics().density);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(0xFF333333);
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        mAdapter = adapter;
    }

    /**
     * The skin is ignored and only item text is drawn, whatever skin is passed.
     */
    public void setSkin(Skin skin) {
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        invalidate();
    }

    public void setWheelData(List<T> list) {
        if (mAdapter == null) throw new IllegalStateException("setWheelAdapter must come before setWheelData");
        mAdapter.setData(list);
        setSelection(mSelection);
    }

    public void setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
        requestLayout();
    }

    public void setSelection(int selection) {
        mScroller.forceFinished(true);
        mOffset = Math.max(0, Math.min(selection, count() - 1)) * mItemHeight;
        settle();
        invalidate();
    }

    public T getSelectionItem() {
        return count() == 0 ? null : mAdapter.getItem(mSelection);
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mListener = listener;
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    /** Snaps to the nearest row; once on it, that row becomes the selection. */
    private void settle() {
        int position = Math.round(mOffset / mItemHeight);
        int target = position * mItemHeight;
        if ((int) mOffset != target) {
            mScroller.startScroll(0, (int) mOffset, 0, target - (int) mOffset, 200);
        } else if (position != mSelection) {
            mSelection = position;
            if (mListener != null && count() > 0) mListener.onItemSelected(position, mAdapter.getItem(position));
        }
    }

    @Override
    public void computeScroll() {
        if (!mScroller.computeScrollOffset()) return;
        mOffset = mScroller.getCurrY();
        if (mScroller.isFinished()) settle();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) return false;
        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);
        int max = (count() - 1) * mItemHeight;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDownY = mLastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset = Math.max(0, Math.min(max, mOffset + mLastY - event.getY()));
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(event.getY() - mDownY) < mTouchSlop) {
                    int rows = Math.round((event.getY() - getHeight() / 2f) / mItemHeight);
                    int target = Math.max(0, Math.min(max, Math.round(mOffset / mItemHeight + rows) * mItemHeight));
                    mScroller.startScroll(0, (int) mOffset, 0, target - (int) mOffset, 200);
                } else if (Math.abs(velocity) > mMinFlingVelocity) {
                    mScroller.fling(0, (int) mOffset, 0, -velocity, 0, 0, 0, max);
                } else {
                    settle();
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(mItemHeight * mWheelSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        float textSize = mStyle.textSize > 0 ? mStyle.textSize : 16;
        float selectedSize = (mStyle.selectedTextSize > 0 ? mStyle.selectedTextSize : textSize)
                * (mStyle.selectedTextZoom > 0 ? mStyle.selectedTextZoom : 1);
        float textAlpha = mStyle.textAlpha >= 0 ? mStyle.textAlpha : 0.7f;
        float center = getHeight() / 2f;
        for (int i = 0; i < count(); i++) {
            float y = center + i * mItemHeight - mOffset;
            if (y < -mItemHeight || y > getHeight() + mItemHeight) continue;
            float near = Math.max(0f, 1f - Math.abs(y - center) / mItemHeight);
            mPaint.setTextSize((textSize + (selectedSize - textSize) * near) * scaled);
            mPaint.setAlpha((int) (255 * (textAlpha + (1 - textAlpha) * near)));
            canvas.drawText(String.valueOf(mAdapter.getItem(i)), getWidth() / 2f, y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }
}
