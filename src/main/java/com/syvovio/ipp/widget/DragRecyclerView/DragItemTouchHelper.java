package com.syvovio.ipp.widget.DragRecyclerView;

import android.support.v7.widget.helper.ItemTouchHelper;

/** The touch helper of a list whose rows can be dragged and swiped while editing. */
public class DragItemTouchHelper extends ItemTouchHelper {
    private final DragItemTouchHelpCallback callback;

    public DragItemTouchHelper(DragItemTouchHelpCallback.OnItemTouchCallbackListener listener) {
        this(new DragItemTouchHelpCallback(listener));
    }

    private DragItemTouchHelper(DragItemTouchHelpCallback callback) {
        super(callback);
        this.callback = callback;
    }

    public void setDragEnable(boolean enable) {
        callback.setDragEnable(enable);
    }

    public void setSwipeEnable(boolean enable) {
        callback.setSwipeEnable(enable);
    }
}
