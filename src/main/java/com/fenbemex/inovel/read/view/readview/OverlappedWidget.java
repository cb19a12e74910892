/*
 * Page turn where the target page slides in from the right when going forward and from the left
 * when going back, with a gradient shadow at its leading edge. mTouch.x follows the drag, then is
 * animated to the full width or back to 0.
 */
package com.fenbemex.inovel.read.view.readview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;

import com.fenbemex.inovel.read.bean.BookMixAToc;
import com.fenbemex.inovel.read.util.ScreenUtils;

import java.util.List;

/**
 * 覆盖翻页: 新的一页从侧边滑入盖住当前页，边缘带阴影。mTouch.x 为新页已滑入的宽度。
 */
public class OverlappedWidget extends BaseReadView {

    private final int shadowWidth = ScreenUtils.dpToPxInt(12);
    private final GradientDrawable mShadowLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{0x55000000, 0x00000000});
    private final GradientDrawable mShadowRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0x55000000, 0x00000000});

    public OverlappedWidget(Context context, String bookId, List<BookMixAToc.mixToc.Chapters> chaptersList,
                            OnReadStateChangeListener listener) {
        super(context, bookId, chaptersList, listener);
    }

    @Override
    protected void onTurnStart(float x, float y) {
        // Starts fully hidden; tap turns ignore the tap position and animate from here.
        mTouch.set(0, 0);
    }

    @Override
    protected void dragTo(float x, float y) {
        // Distance moved in the turn direction, clamped to the width, e.g. a forward drag from 900
        // to 600 gives 300.
        float d = direction > 0 ? downX - x : x - downX;
        mTouch.set(Math.max(0, Math.min(mScreenWidth, d)), 0);
    }

    @Override
    protected void startAnimation(boolean complete) {
        int from = (int) mTouch.x;
        int to = complete ? mScreenWidth : 0;
        // Duration scales with distance, minimum 100 ms, e.g. width 1080, from 300 to 1080 takes
        // 300 × 780 / 1080 = 216 ms.
        mScroller.startScroll(from, 0, to - from, 0, Math.max(100, 300 * Math.abs(to - from) / Math.max(1, mScreenWidth)));
    }

    @Override
    protected void drawTurn(Canvas canvas) {
        canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
        float d = mTouch.x;
        if (direction > 0) {
            // Forward: the target's left edge sits at width minus d, with the shadow just left of
            // it over the current page.
            int edge = (int) (mScreenWidth - d);
            mShadowLeft.setBounds(edge - shadowWidth, 0, edge, mScreenHeight);
            mShadowLeft.draw(canvas);
            canvas.drawBitmap(mNextPageBitmap, edge, 0, null);
        } else {
            int edge = (int) d;
            mShadowRight.setBounds(edge, 0, edge + shadowWidth, mScreenHeight);
            mShadowRight.draw(canvas);
            // Backward: the target is shifted left so its right edge is at d.
            canvas.drawBitmap(mNextPageBitmap, edge - mScreenWidth, 0, null);
        }
    }
}
