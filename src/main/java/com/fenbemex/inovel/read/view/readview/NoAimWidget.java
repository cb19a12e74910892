/*
 * Turns pages with no motion: the hooks leave mScroller idle, so a tap turn commits on the next
 * computeScroll, and a drag keeps showing the current page until release.
 */
package com.fenbemex.inovel.read.view.readview;

import android.content.Context;
import android.graphics.Canvas;

import com.fenbemex.inovel.read.bean.BookMixAToc;

import java.util.List;

/**
 * 无动画翻页: 松手后直接换页。
 */
public class NoAimWidget extends BaseReadView {

    public NoAimWidget(Context context, String bookId, List<BookMixAToc.mixToc.Chapters> chaptersList,
                       OnReadStateChangeListener listener) {
        super(context, bookId, chaptersList, listener);
    }

    @Override
    protected void onTurnStart(float x, float y) {
    }

    @Override
    protected void dragTo(float x, float y) {
    }

    @Override
    protected void startAnimation(boolean complete) {
        // mScroller 没有滚动，下一帧即结束翻页
    }

    @Override
    protected void drawTurn(Canvas canvas) {
        // Showing only the current page while a turn is pending makes the page change in one step
        // when endTurn swaps the bitmaps.
        canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
    }
}
