/*
 * Places its children left to right and starts a new row when the next one would pass the right
 * edge, with a gap of 8 dp between items and between rows. onMeasure and onLayout run the same
 * wrapping rule, so a change to one must be mirrored in the other.
 */
package com.syvovio.ipp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/** Shows labels side by side and wraps them onto a new line when a line is full (search history). */
public class LineBreakLayout extends ViewGroup {
    private final int gap;
    private OnSingleClickListener itemListener;

    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
    }

    /**
     * The listener goes to the existing children now and is kept for labels added later.
     */
    public void setOnItemClieckedListener(OnSingleClickListener listener) {
        this.itemListener = listener;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setOnClickListener(listener);
    }

    /** Replaces the labels (or adds to them when add is true) with one text view each. */
    public void setLables(List<String> labels, boolean add) {
        if (!add) removeAllViews();
        if (labels == null) return;
        for (String label : labels) {
            TextView tv = new TextView(getContext());
            tv.setText(label);
            tv.setPadding(gap * 2, gap, gap * 2, gap);
            tv.setBackgroundColor(0xFFEEEEEE);
            tv.setTextColor(0xFF333333);
            tv.setOnClickListener(itemListener);
            addView(tv);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test keeps a child wider than the line on a row of its own instead of
            // wrapping before it.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += lineHeight + gap;
                lineHeight = 0;
            }
            // The gap is added after every child, but the wrap test ignores it, so a label may end
            // exactly at the edge. With width 300, gap 20 and 120-wide labels, the second ends at
            // 260 and the third starts a new row.
            x += child.getMeasuredWidth() + gap;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Height is the last row's top plus its tallest child, fitted to the parent's limit by
        // resolveSize.
        setMeasuredDimension(width, resolveSize(y + lineHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += lineHeight + gap;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
