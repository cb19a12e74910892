package com.fenbemex.inovel.leon.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * RecyclerView 绘制 网格样式
 */
public class GridDecoration extends RecyclerView.ItemDecoration {

    /**
     * Line thickness in whole pixels, used both as the item offset and as the drawn stroke.
     */
    private int lineWidth;
    private Paint mPaint;

    /**
     * @param context
     * @param size    尺寸值单位dp
     * @param color   线条颜色
     */
    public GridDecoration(Context context, float size, @ColorInt int color) {
        //dp转换为像素
        this.lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, context.getResources().getDisplayMetrics());
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Integer sizes are widened and handled by the dp constructor.
     */
    public GridDecoration(Context context, int size, @ColorInt int color) {
        this(context, (float) size, color);
    }

    /**
     * onDraw paints before the children are drawn, so the lines lie under the items. Only attached
     * children are visited.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        //先绘制Item层上面的线
        final int childCount = parent.getChildCount();
        int itemPosition;
        //boolean[]数组 四个元素 对应是 左 上 右 下 是否绘制 true 表示绘制
        boolean[] isHaveOffsets;
        RecyclerView.LayoutParams layoutParams;
        View child;

        for (int i = 0; i < childCount; i++) {

            child = parent.getChildAt(i);

            /*获取 子Item对应的 RecyclerView.LayoutParams */
            layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

            /*获取 当前Item的坐标位置 */
            itemPosition = layoutParams.getViewLayoutPosition();
            // Position 0 draws nothing. Every other position draws left, right and bottom lines,
            // and never a top line.
            isHaveOffsets = getItemSidesIsHaveOffsets(itemPosition);

            //绘制 左 上 右 下  竖线
            if (isHaveOffsets[0]) drawChildLeftVertical(child, c, parent);
            if (isHaveOffsets[1]) drawChildTopHorizontal(child, c, parent);
            if (isHaveOffsets[2]) drawChildRightVertical(child, c, parent);
            if (isHaveOffsets[3]) drawChildBottomHorizontal(child, c, parent);

        }
    }

    /**
     * 绘制 底部 横线
     *
     * @param child  当前子Item
     * @param c
     * @param parent
     */
    private void drawChildBottomHorizontal(View child, Canvas c, RecyclerView parent) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // The line runs lineWidth past both side margins so it meets the vertical lines at the
        // corners.
        int left = child.getLeft() - params.leftMargin - lineWidth;
        int right = child.getRight() + params.rightMargin + lineWidth;
        int bottom = child.getBottom() + params.bottomMargin;
        //left top right bottom 填充一个矩形区域
        c.drawRect(left, bottom, right, bottom + lineWidth, mPaint);
    }

    /**
     * 绘制 顶部 横线
     *
     * @param child  当前子Item
     * @param c
     * @param parent
     */
    private void drawChildTopHorizontal(View child, Canvas c, RecyclerView parent) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // left is widened by lineWidth on both sides, like the bottom line.
        int left = child.getLeft() - params.leftMargin - lineWidth;
        int right = child.getRight() + params.rightMargin + lineWidth;
        int bottom = child.getTop() - params.topMargin;
        c.drawRect(left, bottom - lineWidth, right, bottom, mPaint);
    }

    /**
     * 绘制 左边 竖线
     *
     * @param child  当前子Item
     * @param c
     * @param parent
     */
    private void drawChildLeftVertical(View child, Canvas c, RecyclerView parent) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Extended lineWidth above and below so the vertical line covers the corners of the
        // horizontal ones.
        int top = child.getTop() - params.topMargin - lineWidth;
        int bottom = child.getBottom() + params.bottomMargin + lineWidth;
        // right is the outer edge of the left margin; the line is drawn in the lineWidth band to
        // its left.
        int right = child.getLeft() - params.leftMargin;
        //left top right bottom 填充一个矩形区域
        c.drawRect(right - lineWidth, top, right, bottom, mPaint);
    }

    /**
     * 绘制 右边 竖线
     *
     * @param child  当前子Item
     * @param c
     * @param parent
     */
    private void drawChildRightVertical(View child, Canvas c, RecyclerView parent) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int top = child.getTop() - params.topMargin - lineWidth;
        int bottom = child.getBottom() + params.bottomMargin + lineWidth;
        // The line starts at the outer edge of the right margin and is lineWidth wide.
        int left = child.getRight() + params.rightMargin;
        c.drawRect(left, top, left + lineWidth, bottom, mPaint);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

        //获取Item的View position坐标 从0开始累加
        int viewLayoutPosition = layoutParams.getViewLayoutPosition();
        // Offsets follow the same side flags as onDraw, so position 0 gets an all-zero rect.
        boolean[] isHaveOffsets = getItemSidesIsHaveOffsets(viewLayoutPosition);
        int left = 0, top = 0, right = 0, bottom = 0;

        // Even positions get half a line on the left and a full line on the right; odd positions
        // get the reverse. With lineWidth 3 the half is 1 (integer division).
        if (viewLayoutPosition % 2 == 0) { //偶数位置
            //left top right bottom 填充一个矩形区域 代表偏移大小
            left = isHaveOffsets[0] ? lineWidth / 2 : 0;

            right = isHaveOffsets[2] ? lineWidth : 0;
        } else { //奇数位置
            //left top right bottom 填充一个矩形区域 代表偏移大小
            left = isHaveOffsets[0] ? lineWidth : 0;

            right = isHaveOffsets[2] ? lineWidth / 2 : 0;
        }

        top = isHaveOffsets[1] ? lineWidth : 0;
        bottom = isHaveOffsets[3] ? lineWidth : 0;

        outRect.set(left, top, right, bottom);
    }


    /**
     * 获取 偏移大小 返回一个四个长度的Boolean数组
     * 分别对应偏移的方向：左、上、右、下;
     * 如果对应下标为 true 则 表示 该边需要偏移 否则 不需要偏移
     *
     * @param viewLayoutPosition 当前item对应的坐标
     * @return 返回一个四个长度的Boolean数组
     */
    private boolean[] getItemSidesIsHaveOffsets(int viewLayoutPosition) {
        // Index order is left, top, right, bottom. Both switch branches set the same sides, so
        // parity does not change the result.
        boolean[] isSidesHaveOffsets = {false, false, false, false};
        if (viewLayoutPosition == 0) return isSidesHaveOffsets;
        switch (viewLayoutPosition % 2) {
            case 0:
                //偶数
                isSidesHaveOffsets[0] = true;
                isSidesHaveOffsets[2] = true;
                isSidesHaveOffsets[3] = true;
                break;
            case 1:
                //奇数
                isSidesHaveOffsets[0] = true;
                isSidesHaveOffsets[2] = true;
                isSidesHaveOffsets[3] = true;
                break;
        }
        return isSidesHaveOffsets;
    }


}
