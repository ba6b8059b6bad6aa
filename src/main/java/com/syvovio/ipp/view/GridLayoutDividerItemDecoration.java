/*
 * Leaves a gap of the divider's thickness to the right of and below every cell, and paints the
 * divider drawable into those gaps.
 */
package com.syvovio.ipp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Draws the given drawable as the lines between the cells of a grid list. */
public class GridLayoutDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int size;

    public GridLayoutDividerItemDecoration(Context context, int drawableRes) {
        divider = ContextCompat.getDrawable(context, drawableRes);
        int h = divider == null ? 1 : divider.getIntrinsicHeight();
        // getIntrinsicHeight returns -1 for drawables without a set size, such as a plain colour,
        // so the thickness falls back to one pixel.
        size = h > 0 ? h : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom strip runs size pixels past the cell's right edge to fill the corner
            // where the two lines meet.
            divider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + size, child.getBottom() + size);
            divider.draw(c);
            divider.setBounds(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom());
            divider.draw(c);
        }
    }
}
