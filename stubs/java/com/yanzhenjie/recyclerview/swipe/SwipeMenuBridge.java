/* Stand-in for yanzhenjie's SwipeRecyclerView (not served): which menu button of which item was clicked. */
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {

    private final SwipeMenuRecyclerView recyclerView;
    private final int direction;
    private final int position;
    private final int adapterPosition;

    SwipeMenuBridge(SwipeMenuRecyclerView recyclerView, int direction, int position, int adapterPosition) {
        this.recyclerView = recyclerView;
        this.direction = direction;
        this.position = position;
        this.adapterPosition = adapterPosition;
    }

    /** SwipeMenuRecyclerView.RIGHT_DIRECTION (-1) for the right menu. */
    public int getDirection() {
        return direction;
    }

    /** The button's index in its menu. */
    public int getPosition() {
        return position;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void closeMenu() {
        recyclerView.smoothCloseMenu();
    }
}
