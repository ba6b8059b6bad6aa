/* Stand-in for yanzhenjie's SwipeRecyclerView (not served): hears a click on a menu button. */
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
