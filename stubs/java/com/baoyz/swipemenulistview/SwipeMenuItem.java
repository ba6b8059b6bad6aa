/* Stand-in for SwipeMenuListView (not served): one button of a row's swipe menu. */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    private Drawable icon;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setIcon(int resId) {
        this.icon = context.getResources().getDrawable(resId, context.getTheme());
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
