/*
 * Reserves titleHeight pixels above each entry whose suspension tag differs from the previous
 * entry's, and paints a band with that tag in the gap. titleAt turns an adapter position into an
 * entry index by subtracting headerViewCount. getItemOffsets and onDraw both go through titleAt,
 * so each gap has a band. The data list must be in the adapter's order, or titles land on the
 * wrong rows.
 */
package com.syvovio.ipp.widget.superbowl.indexBar.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvovio.ipp.widget.superbowl.indexBar.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/** Draws a section title (the entry's suspension tag) above the first entry of each section. */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<? extends BaseIndexPinyinBean> datas;
    /**
     * In pixels; used both as the top offset and as the band height.
     */
    private int titleHeight = 60;
    private int colorTitleBg = 0xFFEFEFEF;
    private int colorTitleFont = 0xFF000000;
    private int headerViewCount;

    public SuspensionDecoration(Context context, List<? extends BaseIndexPinyinBean> datas) {
        this.datas = datas;
        paint.setTextSize(36);
    }

    public SuspensionDecoration setmDatas(List<? extends BaseIndexPinyinBean> datas) {
        this.datas = datas;
        return this;
    }

    public SuspensionDecoration setmTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int color) {
        this.colorTitleBg = color;
        return this;
    }

    public SuspensionDecoration setTitleFontSize(int size) {
        paint.setTextSize(size);
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int color) {
        this.colorTitleFont = color;
        return this;
    }

    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    /** The tag above the entry at this adapter position, or null when none starts there. */
    private String titleAt(int position) {
        int i = position - headerViewCount;
        if (datas == null || i < 0 || i >= datas.size()) return null;
        String tag = datas.get(i).getSuspensionTag();
        if (tag == null) return null;
        // Example: tags A, A, B. Index 0 gives "A", index 1 gives null, index 2 gives "B".
        return i == 0 || !tag.equals(datas.get(i - 1).getSuspensionTag()) ? tag : null;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Header rows and RecyclerView.NO_POSITION (-1) map outside the list, so titleAt returns
        // null and they get no gap.
        outRect.set(0, titleAt(parent.getChildAdapterPosition(view)) != null ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String title = titleAt(parent.getChildAdapterPosition(child));
            if (title == null) continue;
            paint.setColor(colorTitleBg);
            // The band spans the parent's width inside its horizontal padding and ends at the
            // child's top, filling the gap from getItemOffsets.
            c.drawRect(parent.getPaddingLeft(), child.getTop() - titleHeight, parent.getWidth() - parent.getPaddingRight(), child.getTop(), paint);
            paint.setColor(colorTitleFont);
            // Example: title height 60 and text size 36 put the baseline at child top - 12 -
            // descent, near the band's middle. The text starts 24 px in from the child's left
            // padding.
            c.drawText(title, child.getPaddingLeft() + 24, child.getTop() - (titleHeight - paint.getTextSize()) / 2 - paint.descent(), paint);
        }
    }
}
