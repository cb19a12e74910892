/*
 * Renders one page at a time into an offscreen bitmap and hands page turns to the subclass hooks.
 * openChapter or a size change calls layoutPages, which reads the cached text, wraps it into lines
 * and picks a page; refresh then paints that page into mCurPageBitmap. A turn runs beginTurn (draw
 * the target into mNextPageBitmap), animateTurn, computeScroll stepping mScroller, and endTurn,
 * which swaps the bitmaps and commits the target fields. Layout needs both isPrepared and a size,
 * so whichever of openChapter and onSizeChanged runs second does the first layout.
 */
package com.fenbemex.inovel.read.view.readview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.fenbemex.inovel.R;
import com.fenbemex.inovel.read.bean.BookMixAToc;
import com.fenbemex.inovel.read.manager.CacheManager;
import com.fenbemex.inovel.read.manager.SettingManager;
import com.fenbemex.inovel.read.manager.ThemeManager;
import com.fenbemex.inovel.read.util.ScreenUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 阅读控件基类: 按控件大小和字号把缓存的章节正文排成页，画出章节标题、页码、电量和时间；
 * 点击左右或滑动翻页，点击中间回调 onCenterClick；翻到章节首尾时打开前后章节，未缓存则回调
 * onLoadChapterFailure。子类只实现翻页动画。章节号从 1 开始。
 */
public abstract class BaseReadView extends View {

    protected int mScreenWidth, mScreenHeight;
    /**
     * Two full-view buffers, the shown page and a turn's target; endTurn swaps them instead of
     * redrawing.
     */
    protected Bitmap mCurPageBitmap, mNextPageBitmap;
    private Canvas mCurrentPageCanvas, mNextPageCanvas;

    /** 动画状态点，含义由子类决定，动画时由 mScroller 驱动 */
    protected PointF mTouch = new PointF();
    protected float downX, downY;
    /** 1: 往后翻, -1: 往前翻 */
    protected int direction;
    protected Scroller mScroller;
    /**
     * turning: target drawn and onDraw delegates to drawTurn; animating: mScroller is driving it;
     * completeTurn: endTurn commits; cancelGesture: ignore the rest of this gesture.
     */
    private boolean turning, animating, completeTurn, dragging, cancelGesture;
    private final int touchSlop;

    /**
     * Set once a cached chapter is opened; nothing is laid out before that.
     */
    public boolean isPrepared;

    private final String bookId;
    private final List<BookMixAToc.mixToc.Chapters> chaptersList;
    private final OnReadStateChangeListener listener;
    private final List<ReadProgressCallBack> callBacks = new ArrayList<>();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTheme, mTextColor, mTitleColor, mBattery = 100;
    private String mTime;
    private final int marginWidth, marginHeight, infoSize;
    private float lineHeight;
    /**
     * Starts at 1 so pageCount has a non-zero divisor before the first layout.
     */
    private int linesPerPage = 1;

    /**
     * Current chapter (from 1), page (from 0) and its wrapped lines; mLines stays null until the
     * first layout.
     */
    private int mChapter = 1, mPage;
    private List<String> mLines;
    /** 翻页目标 */
    private int tChapter, tPage;
    /**
     * Filled by beginTurn and copied into the current fields only when a turn completes.
     */
    private List<String> tLines;

    public interface ReadProgressCallBack {
        void dataCallBack(int chapter);
    }

    public BaseReadView(Context context, String bookId, List<BookMixAToc.mixToc.Chapters> chaptersList,
                        OnReadStateChangeListener listener) {
        super(context);
        this.bookId = bookId;
        this.chaptersList = chaptersList;
        this.listener = listener;
        mScroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        marginWidth = ScreenUtils.dpToPxInt(15);
        marginHeight = ScreenUtils.dpToPxInt(12);
        infoSize = ScreenUtils.dpToPxInt(12);
        mPaint.setTextSize(SettingManager.getInstance().getReadFontSize());
        mInfoPaint.setTextSize(infoSize);
        mTextColor = ContextCompat.getColor(context, R.color.chapter_content_day);
        mTitleColor = ContextCompat.getColor(context, R.color.chapter_title_day);
        mTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    //---------------------------------------------- 对外接口

    /** 从第一章开始 */
    public void init(int theme) {
        externalInit(1, theme);
    }

    public void externalInit(int chapter, int theme) {
        mTheme = theme;
        openChapter(chapter);
    }

    public void jumpToChapter(int chapter) {
        // Ends a running animation first, or its later endTurn would overwrite the jumped-to
        // chapter with the old target.
        finishAnimation();
        openChapter(chapter);
    }

    public void nextPage() {
        turnPage(1);
    }

    public void prePage() {
        turnPage(-1);
    }

    public void setTheme(int theme) {
        mTheme = theme;
        SettingManager.getInstance().saveReadTheme(theme);
        refresh();
    }

    public void setTextColor(int textColor, int titleColor) {
        mTextColor = textColor;
        mTitleColor = titleColor;
        refresh();
    }

    /** 字号(px)，保持大致的阅读位置 */
    public void setFontSize(int px) {
        finishAnimation();
        SettingManager.getInstance().saveFontSize(px);
        // Captured before the size change, e.g. page 5 of 20 gives 0.25, which reopens page 7 when
        // there are 30 pages.
        float progress = mLines == null ? 0 : (float) mPage / pageCount(mLines);
        mPaint.setTextSize(px);
        layoutPages(progress);
    }

    /** 参数为已用电量(100 - 电量)，与调用方一致 */
    public void setBattery(int used) {
        mBattery = 100 - used;
        refresh();
    }

    public void setTime(String time) {
        mTime = time;
        refresh();
    }

    public void addReadProgressCallBack(ReadProgressCallBack callBack) {
        callBacks.add(callBack);
    }

    //---------------------------------------------- 子类实现的翻页动画

    /** 开始翻页；x, y 为按下的位置，点击翻页时为下边的角 */
    protected abstract void onTurnStart(float x, float y);

    protected abstract void dragTo(float x, float y);

    /** 从 mTouch 用 mScroller 滚到翻完(complete)或复原 */
    protected abstract void startAnimation(boolean complete);

    /** 翻页过程中的绘制: mCurPageBitmap 为当前页，mNextPageBitmap 为目标页 */
    protected abstract void drawTurn(Canvas canvas);

    //---------------------------------------------- 排版

    private void openChapter(int chapter) {
        // On a cache miss the listener is told and the current chapter and page stay unchanged.
        if (CacheManager.getInstance().getChapterFile(bookId, chapter) == null) {
            listener.onLoadChapterFailure(chapter);
            return;
        }
        mChapter = chapter;
        isPrepared = true;
        // Starts at page 0; if the view has no size yet, onSizeChanged does the layout later.
        layoutPages(0);
        for (ReadProgressCallBack callBack : callBacks) callBack.dataCallBack(mChapter);
        listener.onChapterChanged(mChapter);
        listener.onPageChanged(mChapter, mPage);
    }

    private void layoutPages(float progress) {
        if (isPrepared && mScreenWidth > 0) {
            lineHeight = mPaint.getTextSize() * 1.5f;
            // Height left after margins and the title and footer bands, e.g. height 1920,
            // marginHeight 36, infoSize 36 and text 54 px give (1920 - 72 - 144) / 81 = 21 lines.
            linesPerPage = Math.max(1, (int) ((mScreenHeight - 2 * marginHeight - 4 * infoSize) / lineHeight));
            String text = readChapter(mChapter);
            mLines = splitLines(text == null ? "" : text);
            // Keeps the same fraction of the chapter, capped at the last page.
            mPage = Math.min((int) (progress * pageCount(mLines)), pageCount(mLines) - 1);
        } else {
            mPage = 0;
        }
        refresh();
    }

    private String readChapter(int chapter) {
        File file = CacheManager.getInstance().getChapterFile(bookId, chapter);
        if (file == null) return null;
        try {
            // Reads the whole file into a buffer sized from its length and decodes it as UTF-8, as
            // CacheManager writes it; an IO error returns null, like a missing file.
            byte[] bytes = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            in.readFully(bytes);
            in.close();
            return new String(bytes, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 按段落断行，段首缩进两个全角空格 */
    private List<String> splitLines(String text) {
        List<String> lines = new ArrayList<>();
        float width = mScreenWidth - 2 * marginWidth;
        for (String para : text.split("\n")) {
            // Trims whitespace and U+3000 ideographic spaces at both ends; blank paragraphs are
            // dropped.
            para = para.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
            if (para.length() == 0) continue;
            para = "\u3000\u3000" + para;
            while (para.length() > 0) {
                // breakText counts the characters that fit in the width; forcing at least 1 keeps
                // the loop advancing when one character is wider than the page.
                int n = Math.max(1, mPaint.breakText(para, true, width, null));
                lines.add(para.substring(0, n));
                para = para.substring(n);
            }
        }
        return lines;
    }

    private int pageCount(List<String> lines) {
        // Ceiling division with a minimum of 1, so an empty chapter still has one page, e.g. 45
        // lines at 21 per page gives 3.
        return Math.max(1, (lines.size() + linesPerPage - 1) / linesPerPage);
    }

    private void drawPage(Canvas c, int chapter, List<String> lines, int page) {
        c.drawColor(ThemeManager.getThemeColor(mTheme));
        mInfoPaint.setColor(mTitleColor);
        // Titles come from chaptersList at chapter - 1; a chapter outside the list or with no
        // title gets no header.
        if (chapter >= 1 && chapter <= chaptersList.size() && chaptersList.get(chapter - 1).title != null) {
            c.drawText(chaptersList.get(chapter - 1).title, marginWidth, marginHeight + infoSize, mInfoPaint);
        }
        mPaint.setColor(mTextColor);
        float y = marginHeight + 2 * infoSize;
        // Page p shows lines from p × linesPerPage up to the next page's start, each baseline a
        // quarter line above its slot's bottom.
        for (int i = page * linesPerPage; i < Math.min(lines.size(), (page + 1) * linesPerPage); i++) {
            y += lineHeight;
            c.drawText(lines.get(i), marginWidth, y - lineHeight / 4, mPaint);
        }
        // 底部: 电池、时间、页码
        float base = mScreenHeight - marginHeight, bw = infoSize * 1.8f, bh = infoSize * 0.9f;
        mInfoPaint.setStyle(Paint.Style.STROKE);
        c.drawRect(marginWidth, base - bh, marginWidth + bw, base, mInfoPaint);
        mInfoPaint.setStyle(Paint.Style.FILL);
        c.drawRect(marginWidth + bw, base - bh * 0.75f, marginWidth + bw + infoSize / 6f, base - bh * 0.25f, mInfoPaint);
        // Inset 2 px, with width proportional to the clamped battery percent.
        c.drawRect(marginWidth + 2, base - bh + 2, marginWidth + 2 + (bw - 4) * Math.max(0, Math.min(100, mBattery)) / 100f, base - 2, mInfoPaint);
        c.drawText(mTime, marginWidth + bw + infoSize, base, mInfoPaint);
        String num = (page + 1) + "/" + pageCount(lines);
        c.drawText(num, mScreenWidth - marginWidth - mInfoPaint.measureText(num), base, mInfoPaint);
    }

    private void refresh() {
        if (mCurrentPageCanvas != null) {
            if (isPrepared && mLines != null) drawPage(mCurrentPageCanvas, mChapter, mLines, mPage);
            else mCurrentPageCanvas.drawColor(ThemeManager.getThemeColor(mTheme));
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped because Bitmap.createBitmap rejects zero dimensions.
        if (w <= 0 || h <= 0) return;
        // Any turn ends before its bitmaps are replaced, and progress comes from the old layout so
        // the reading position survives the resize.
        finishAnimation();
        float progress = mLines == null ? 0 : (float) mPage / pageCount(mLines);
        mScreenWidth = w;
        mScreenHeight = h;
        mCurPageBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mNextPageBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCurrentPageCanvas = new Canvas(mCurPageBitmap);
        mNextPageCanvas = new Canvas(mNextPageBitmap);
        layoutPages(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCurPageBitmap == null) return;
        if (turning) drawTurn(canvas);
        else canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
    }

    //---------------------------------------------- 翻页

    /** 准备翻到 dir 方向的一页并画到 mNextPageBitmap；没有这一页时返回 false */
    private boolean beginTurn(int dir, float x, float y) {
        if (!isPrepared || mLines == null || mNextPageCanvas == null) return false;
        tChapter = mChapter;
        tLines = mLines;
        tPage = mPage + dir;
        // Crossing a page boundary moves to the neighbour chapter, e.g. turning forward from page
        // index 2 of 3 opens the next chapter at page 0, and turning back from page 0 opens the
        // previous one at its last page.
        if (tPage < 0 || tPage >= pageCount(mLines)) {
            tChapter = mChapter + dir;
            // No neighbour in the table of contents means no turn.
            if (tChapter < 1 || tChapter > chaptersList.size()) return false;
            String text = readChapter(tChapter);
            if (text == null) {
                // An uncached neighbour asks the listener to load it and the turn is refused.
                listener.onLoadChapterFailure(tChapter);
                return false;
            }
            tLines = splitLines(text);
            tPage = dir > 0 ? 0 : pageCount(tLines) - 1;
        }
        direction = dir;
        drawPage(mNextPageCanvas, tChapter, tLines, tPage);
        turning = true;
        listener.onFlip();
        onTurnStart(x, y);
        return true;
    }

    private void turnPage(int dir) {
        finishAnimation();
        // Finishing the previous turn first lets quick repeated taps each commit; the start point
        // is the bottom-right corner for forward and bottom-left for backward.
        if (beginTurn(dir, dir > 0 ? mScreenWidth - 1 : 1, mScreenHeight - 1)) animateTurn(true);
    }

    private void animateTurn(boolean complete) {
        completeTurn = complete;
        animating = true;
        startAnimation(complete);
        invalidate();
    }

    private void finishAnimation() {
        // A running animation jumps to its end and commits if it was completing; a turn still
        // being dragged is dropped and the rest of that gesture ignored.
        if (animating) {
            mScroller.abortAnimation();
            endTurn();
        } else if (turning) {
            turning = false;
            cancelGesture = true;
        }
    }

    private void endTurn() {
        animating = turning = false;
        // Swapping makes the already drawn target the shown page and reuses the old page's bitmap
        // as the next target.
        if (completeTurn) {
            Bitmap bitmap = mCurPageBitmap;
            mCurPageBitmap = mNextPageBitmap;
            mNextPageBitmap = bitmap;
            Canvas canvas = mCurrentPageCanvas;
            mCurrentPageCanvas = mNextPageCanvas;
            mNextPageCanvas = canvas;
            boolean chapterChanged = tChapter != mChapter;
            mChapter = tChapter;
            mLines = tLines;
            mPage = tPage;
            // Chapter callbacks fire only when a turn crossed into another chapter; onPageChanged
            // fires for every committed turn.
            if (chapterChanged) {
                for (ReadProgressCallBack callBack : callBacks) callBack.dataCallBack(mChapter);
                listener.onChapterChanged(mChapter);
            }
            listener.onPageChanged(mChapter, mPage);
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing; each step copies the scroller position into
        // mTouch and requests another frame until the scroller finishes, then endTurn runs.
        if (!animating) return;
        if (mScroller.computeScrollOffset()) {
            mTouch.set(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        } else {
            endTurn();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch finishes any running animation at once, so the gesture starts from a
                // settled page.
                finishAnimation();
                downX = x;
                downY = y;
                dragging = cancelGesture = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (cancelGesture) break;
                // A drag starts once horizontal movement passes the touch slop; moving left turns
                // forward, moving right turns back.
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                    if (!beginTurn(x < downX ? 1 : -1, downX, downY)) {
                        cancelGesture = true;
                        break;
                    }
                }
                if (dragging) {
                    dragTo(x, y);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (cancelGesture) break;
                if (dragging) {
                    // Completes when the finger ends on the turn's side of the down point, e.g. a
                    // forward drag from 800 released at 500 completes, released at 850 springs
                    // back.
                    animateTurn(direction > 0 ? x < downX : x > downX);
                } else if (e.getAction() == MotionEvent.ACTION_UP) {
                    // Only an ACTION_UP without a drag counts as a tap; a cancelled touch does
                    // nothing.
                    tap(x, y);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** 左边三分之一或中间列的上部往前翻，右边或中间列的下部往后翻，正中间呼出菜单 */
    private void tap(float x, float y) {
        float w = mScreenWidth, h = mScreenHeight;
        // e.g. on 1080 × 1920, (200, 1000) and (500, 300) turn back, (900, 1000) and (500, 1500)
        // turn forward, (500, 900) opens the menu.
        if (x < w / 3 || (x <= w * 2 / 3 && y < h / 3)) {
            turnPage(-1);
        } else if (x > w * 2 / 3 || y > h * 2 / 3) {
            turnPage(1);
        } else {
            listener.onCenterClick();
        }
    }
}
