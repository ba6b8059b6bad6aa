/* Stand-in for SwipeMenuListView (not served): the buttons that a row's swipe reveals. */
package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final Context context;
    private final List<SwipeMenuItem> items = new ArrayList<>();
    private final int viewType;

    public SwipeMenu(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    public Context getContext() {
        return context;
    }

    public int getViewType() {
        return viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
