// Replacement for MProgressBar's MHorProgressBar, written for this project: a horizontal bar from 0 to a maximum
// that the user can drag; the listener hears the start, every change and the end of a drag.
package com.monke.mprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MHorProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private float mMaxProgress = 100;
    private float mDurProgress;
    private OnProgressListener mProgressListener;

    public MHorProgressBar(Context context) {
        this(context, null);
    }

    /**
     * The attrs go only to View here, so the bar's colours and sizes are fixed in this stub,
     * unlike the MProgressBar view, which reads its own XML attributes for them.
     */
    public MHorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public void setMaxProgress(float maxProgress) {
        mMaxProgress = maxProgress;
        invalidate();
    }

    public float getDurProgress() {
        return mDurProgress;
    }

    public void setDurProgress(float durProgress) {
        mDurProgress = Math.max(0, Math.min(mMaxProgress, durProgress));
        if (mProgressListener != null) mProgressListener.setDurProgress(mDurProgress);
        invalidate();
    }

    public void setProgressListener(OnProgressListener progressListener) {
        mProgressListener = progressListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float thumb = 8 * mDensity, width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumb;
        if (!isEnabled() || width <= 0) return false;
        mDurProgress = Math.max(0, Math.min(mMaxProgress, (event.getX() - getPaddingLeft() - thumb) * mMaxProgress / width));
        invalidate();
        if (mProgressListener == null) return true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                mProgressListener.moveStartProgress(mDurProgress);
                break;
            case MotionEvent.ACTION_MOVE:
                mProgressListener.durProgressChange(mDurProgress);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mProgressListener.moveStopProgress(mDurProgress);
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (24 * mDensity) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float thumb = 8 * mDensity, left = getPaddingLeft() + thumb, right = getWidth() - getPaddingRight() - thumb;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x = left + (mMaxProgress > 0 ? (right - left) * mDurProgress / mMaxProgress : 0);
        mPaint.setStrokeWidth(3 * mDensity);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(0xFFDDDDDD);
        canvas.drawLine(left, y, right, y, mPaint);
        mPaint.setColor(0xFFFF6F61);
        canvas.drawLine(left, y, x, y, mPaint);
        canvas.drawCircle(x, y, thumb, mPaint);
    }
}
