/* Stand-in for yanzhenjie's SwipeRecyclerView (not served): fills the left and right menus of an item. */
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
