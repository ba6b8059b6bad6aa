/* Stand-in for SwipeMenuListView (not served): fills the swipe menu of a row. */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
