/*
 * Draws a page turn as a corner curling off the right edge, driven by the inherited mTouch point.
 * onTurnStart picks the curled corner and the starting mTouch, dragTo moves mTouch with the
 * finger, startAnimation scrolls it toward the far left or back to the right, and drawTurn redraws
 * from it on each frame. calcPoints turns mTouch into the fold geometry held in the shared PointF
 * fields, which drawTurn and drawShadow then read. calcPoints must therefore run before either of
 * them. Each frame is drawn in three clipped passes: the flat part of the front page, the revealed
 * page with a crease shadow, and the mirrored back of the flap.
 */
package com.fenbemex.inovel.read.view.readview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;

import com.fenbemex.inovel.read.bean.BookMixAToc;

import java.util.List;

/**
 * 仿真翻页: 从右侧的角卷起。mTouch 为被卷起的角当前所在的点，折痕是它与角连线的中垂线，
 * 卷起部分的边缘用二次贝塞尔曲线。往前翻时把前一页从左边展开回来。
 */
public class PageWidget extends BaseReadView {

    /**
     * The page corner being curled. cornerX is always the right edge, and cornerY is either the
     * top (0) or the bottom (mScreenHeight).
     */
    private float cornerX, cornerY;
    /**
     * mTouch after calcPoints has clamped it so that the spine side of the fold stays on screen.
     * All drawing uses this point, not mTouch.
     */
    private final PointF touch = new PointF();
    /**
     * Fold curve along the horizontal edge y = cornerY. control1 is where the crease meets that
     * edge, start1 is where the curve begins, end1 is where it reaches the flap, and vertex1 is
     * the curve's midpoint.
     */
    private final PointF start1 = new PointF(), control1 = new PointF(), vertex1 = new PointF(), end1 = new PointF();
    /**
     * The same four points for the curve along the vertical edge x = cornerX.
     */
    private final PointF start2 = new PointF(), control2 = new PointF(), vertex2 = new PointF(), end2 = new PointF();
    /**
     * mPath0 covers everything the curl affects, both the flap and the revealed area. mPath1 is
     * the part of it on the corner side of the line through the two curve midpoints.
     */
    private final Path mPath0 = new Path(), mPath1 = new Path();
    private final Matrix mMatrix = new Matrix();
    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Crease shadows, 40% black fading to transparent. drawShadow chooses one of them by which
     * side of the crease the corner lies on.
     */
    private final GradientDrawable mShadowLR = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0x66000000, 0x00000000});
    private final GradientDrawable mShadowRL = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{0x66000000, 0x00000000});

    public PageWidget(Context context, String bookId, List<BookMixAToc.mixToc.Chapters> chaptersList,
                      OnReadStateChangeListener listener) {
        super(context, bookId, chaptersList, listener);
        // 纸的背面: 颜色变淡
        mBackPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                0.55f, 0, 0, 0, 80,
                0, 0.55f, 0, 0, 80,
                0, 0, 0.55f, 0, 80,
                0, 0, 0, 1, 0})));
    }

    @Override
    protected void onTurnStart(float x, float y) {
        // For a forward turn, the corner nearest the touch vertically is curled. A backward turn
        // always uses the bottom corner and starts with the flap pulled a full width past the left
        // edge, so the page being brought back begins fully curled away.
        cornerX = mScreenWidth;
        if (direction > 0) {
            cornerY = y < mScreenHeight / 2f ? 0 : mScreenHeight;
            mTouch.set(x, y);
        } else {
            cornerY = mScreenHeight;
            mTouch.set(-mScreenWidth, mScreenHeight - 1);
        }
    }

    @Override
    protected void dragTo(float x, float y) {
        // Backward: x moves at twice the finger's speed from -mScreenWidth and is capped at
        // mScreenWidth - 1. For example, a finger that has moved 300 px right gives -W + 600. y
        // stays one pixel above the bottom corner.
        if (direction > 0) mTouch.set(x, y);
        else mTouch.set(Math.min(mScreenWidth - 1, -mScreenWidth + 2 * (x - downX)), mScreenHeight - 1);
    }

    @Override
    protected void startAnimation(boolean complete) {
        // 往后翻完或往前翻取消: 角翻到左边外; 否则回到右边的角
        float tx = (direction > 0) == complete ? -mScreenWidth : mScreenWidth - 1;
        // Ends one pixel inside the corner's row, so cornerY - ty never becomes zero in
        // calcPoints.
        float ty = cornerY > 0 ? mScreenHeight - 1 : 1;
        // Animates mTouch from where it is now over 450 ms. The int casts drop fractions of a
        // pixel.
        mScroller.startScroll((int) mTouch.x, (int) mTouch.y, (int) (tx - mTouch.x), (int) (ty - mTouch.y), 450);
    }

    @Override
    protected void drawTurn(Canvas canvas) {
        // 往后翻卷起当前页露出下一页; 往前翻卷起的是前一页，露出当前页
        Bitmap front = direction > 0 ? mCurPageBitmap : mNextPageBitmap;
        Bitmap back = direction > 0 ? mNextPageBitmap : mCurPageBitmap;
        // Fills every PointF field that the paths and drawShadow read below.
        calcPoints();

        // Outline: along curve 1 to end1, straight to the flap tip, on to end2, back along curve 2
        // to start2, then to the corner.
        mPath0.reset();
        mPath0.moveTo(start1.x, start1.y);
        mPath0.quadTo(control1.x, control1.y, end1.x, end1.y);
        mPath0.lineTo(touch.x, touch.y);
        mPath0.lineTo(end2.x, end2.y);
        mPath0.quadTo(control2.x, control2.y, start2.x, start2.y);
        mPath0.lineTo(cornerX, cornerY);
        mPath0.close();

        // Polygon through both curve midpoints and the corner. Clipping mPath0 with it separates
        // the revealed page (inside) from the flap (outside).
        mPath1.reset();
        mPath1.moveTo(start1.x, start1.y);
        mPath1.lineTo(vertex1.x, vertex1.y);
        mPath1.lineTo(vertex2.x, vertex2.y);
        mPath1.lineTo(start2.x, start2.y);
        mPath1.lineTo(cornerX, cornerY);
        mPath1.close();

        // 未卷起的部分
        canvas.save();
        // DIFFERENCE draws the front page everywhere outside the curled area.
        canvas.clipPath(mPath0, Region.Op.DIFFERENCE);
        canvas.drawBitmap(front, 0, 0, null);
        canvas.restore();

        // 露出的页面，折痕处有阴影
        canvas.save();
        canvas.clipPath(mPath0);
        // The second clip intersects the first, so only the revealed region is painted.
        canvas.clipPath(mPath1);
        canvas.drawBitmap(back, 0, 0, null);
        // The canvas rotation drawShadow applies lasts only until the restore on the next line.
        drawShadow(canvas);
        canvas.restore();

        // 卷起部分的背面: 页面沿折痕镜像
        float dx = control2.x - control1.x, dy = control2.y - control1.y;
        float len = (float) Math.hypot(dx, dy);
        dx /= len;
        dy /= len;
        // Reflection across a line through the origin with unit direction (dx, dy). For dx = 0, dy
        // = 1 the matrix is diag(-1, 1), which flips x. The translations that follow move the line
        // so it passes through control1.
        mMatrix.setValues(new float[]{2 * dx * dx - 1, 2 * dx * dy, 0, 2 * dx * dy, 2 * dy * dy - 1, 0, 0, 0, 1});
        mMatrix.preTranslate(-control1.x, -control1.y);
        mMatrix.postTranslate(control1.x, control1.y);
        canvas.save();
        canvas.clipPath(mPath0);
        canvas.clipPath(mPath1, Region.Op.DIFFERENCE);
        // Fills the flap with the front page's pixel at (1,1) before the lightened mirror image is
        // drawn over it.
        canvas.drawColor(front.getPixel(1, 1));
        canvas.drawBitmap(front, mMatrix, mBackPaint);
        canvas.restore();
    }

    /**
     * Lays a gradient strip along the line start1–start2, a quarter of the corner-to-tip distance
     * wide. Its length of twice the screen diagonal covers the whole screen in either direction.
     */
    private void drawShadow(Canvas canvas) {
        float vx = start2.x - start1.x, vy = start2.y - start1.y;
        float width = (float) Math.hypot(cornerX - touch.x, cornerY - touch.y) / 4;
        float length = (float) Math.hypot(mScreenWidth, mScreenHeight) * 2;
        canvas.rotate((float) Math.toDegrees(Math.atan2(-vx, vy)), start1.x, start1.y);
        // 旋转后 +x 指向 (vy, -vx)，阴影画在角所在的一侧
        boolean cornerSide = (cornerX - start1.x) * vy - (cornerY - start1.y) * vx > 0;
        GradientDrawable shadow = cornerSide ? mShadowLR : mShadowRL;
        int left = (int) (cornerSide ? start1.x : start1.x - width);
        shadow.setBounds(left, (int) (start1.y - length), (int) (left + width), (int) (start1.y + length));
        shadow.draw(canvas);
    }

    private void calcPoints() {
        // Capping tx at cornerX - 1 and nudging ty off cornerY keep (cornerX - mx) and (cornerY -
        // my) nonzero in the divisions below.
        float tx = Math.min(mTouch.x, cornerX - 1), ty = mTouch.y;
        if (Math.abs(cornerY - ty) < 1) ty = cornerY == 0 ? 1 : cornerY - 1;
        // Runs at most twice. If start1 falls left of x = 0, the touch point is scaled toward the
        // corner and the points are recomputed once.
        for (int i = 0; i < 2; i++) {
            float mx = (tx + cornerX) / 2, my = (ty + cornerY) / 2;
            // Where the perpendicular bisector of corner and touch crosses the edge y = cornerY.
            // control2 is the same crossing for the edge x = cornerX.
            control1.set(mx - (cornerY - my) * (cornerY - my) / (cornerX - mx), cornerY);
            control2.set(cornerX, my - (cornerX - mx) * (cornerX - mx) / (cornerY - my));
            // Half of the corner–control1 distance beyond control1. start2 is placed the same way
            // on the vertical edge.
            start1.set(control1.x - (cornerX - control1.x) / 2, cornerY);
            if (i > 0 || start1.x >= 0) break;
            // 书脊一侧不能离开左边缘: 以角为中心缩小，使 start1 落在 x = 0
            float k = cornerX / (cornerX - start1.x);
            tx = cornerX - (cornerX - tx) * k;
            ty = cornerY - (cornerY - ty) * k;
        }
        touch.set(tx, ty);
        start2.set(cornerX, control2.y - (cornerY - control2.y) / 2);
        // The curve ends meet the line start1–start2 along the flap edges touch–control1 and
        // touch–control2.
        intersect(touch, control1, start1, start2, end1);
        intersect(touch, control2, start1, start2, end2);
        // (P0 + 2·P1 + P2) / 4 is a quadratic Bézier at t = 0.5, so vertex1 and vertex2 are the
        // curve midpoints.
        vertex1.set((start1.x + 2 * control1.x + end1.x) / 4, (2 * control1.y + start1.y + end1.y) / 4);
        vertex2.set((start2.x + 2 * control2.x + end2.x) / 4, (2 * control2.y + start2.y + end2.y) / 4);
    }

    /** 直线 p1p2 与 p3p4 的交点 */
    private static void intersect(PointF p1, PointF p2, PointF p3, PointF p4, PointF out) {
        // Cross-determinant of the two direction vectors. It is zero when the lines are parallel.
        float d = (p1.x - p2.x) * (p3.y - p4.y) - (p1.y - p2.y) * (p3.x - p4.x);
        if (d == 0) {
            // Parallel lines have no single crossing, so p2 is used instead.
            out.set(p2);
            return;
        }
        float a = p1.x * p2.y - p1.y * p2.x, b = p3.x * p4.y - p3.y * p4.x;
        // Standard two-point form of line intersection, with a and b the 2×2 determinants of each
        // line's endpoints.
        out.set((a * (p3.x - p4.x) - (p1.x - p2.x) * b) / d, (a * (p3.y - p4.y) - (p1.y - p2.y) * b) / d);
    }
}
