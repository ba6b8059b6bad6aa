/*
 * Draws solid divider bars of one color and thickness between RecyclerView children.
 * getItemOffsets reserves dividerHeight pixels below and to the right of every child whatever the
 * type. onDraw then paints horizontal bars into the bottom space, vertical bars into the right
 * space, or both, as chosen by type. The color resource is resolved once into a shared Paint at
 * construction.
 */
package com.syvovio.ipp.activity.connect.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Thickness in pixels, used both for the reserved offset and for the drawn bar width.
     */
    private int dividerHeight;
    /**
     * Selects what onDraw paints: 1 horizontal only, 2 vertical only, 3 both; any other value
     * paints nothing, but the offsets are still reserved.
     */
    private int type = 0;
    private Paint dividerPaint = new Paint();

    /**
     * 构造方法
     *
     * @param context 上下文对象
     * @param color   分割线颜色资源
     * @param height  分割线高度(像素)
     * @param type    0：无   1：只显示横线     2：只显示竖线     3：都显示
     */
    public SimpleDividerDecoration(Context context, @ColorRes int color, int height, int type) {
        this.dividerPaint.setColor(context.getResources().getColor(color));
        this.dividerHeight = height;
        this.type = type;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //边距
        outRect.bottom = dividerHeight;
        outRect.right = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        switch (type) {
            case 1:
                drawHorizontal(c, parent);
                break;
            case 2:
                drawVertical(c, parent);
                break;
            case 3:
                drawHorizontal(c, parent);
                drawVertical(c, parent);
                break;
            default:
                break;
        }
    }

    //画竖线
    private void drawVertical(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar spans the child's full height including its top and bottom margins and
            // starts at the child's right edge; a child ending at x=200 with height 4 gets a bar
            // from x=200 to x=204.
            float top = child.getTop() - params.topMargin;
            float bottom = child.getBottom() + params.bottomMargin;
            float left = child.getRight();
            float right = left + dividerHeight;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    //画横线,type==1,为最后一个Item去除Divider
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        // Only in horizontal-only mode is the last attached child skipped, so with 5 children bars
        // are drawn under the first 4; in mode 3 every child gets one.
        if (type == 1) {
            childCount--;
        }
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            float left = child.getLeft() - params.leftMargin;
            float right = child.getRight() + params.rightMargin;
            // The bar begins below the child's bottom margin and spans the child's width plus its
            // left and right margins.
            float top = child.getBottom() + params.bottomMargin;
            float bottom = top + dividerHeight;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }
}
