/* Stand-in for yanzhenjie's SwipeRecyclerView (not served): the buttons on one side of an item. */
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }

    int getWidth() {
        int width = 0;
        for (SwipeMenuItem item : items) width += item.getWidth();
        return width;
    }
}
