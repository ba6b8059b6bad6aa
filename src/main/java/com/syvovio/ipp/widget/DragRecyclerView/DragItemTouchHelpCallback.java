/*
 * Tells ItemTouchHelper which gestures a row allows, from two switches set through the package's
 * DragItemTouchHelper, and forwards finished moves and swipes to the listener by adapter position.
 */
package com.syvovio.ipp.widget.DragRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/** Drag to reorder and swipe to remove the rows of a list, each while it is switched on. */
public class DragItemTouchHelpCallback extends ItemTouchHelper.Callback {

    /** Told when a row is swiped away or moved. */
    public interface OnItemTouchCallbackListener {
        void onSwiped(int adapterPosition);

        boolean onMove(int srcPosition, int targetPosition);
    }

    private final OnItemTouchCallbackListener listener;
    private boolean dragEnable;
    private boolean swipeEnable;

    public DragItemTouchHelpCallback(OnItemTouchCallbackListener listener) {
        this.listener = listener;
    }

    void setDragEnable(boolean enable) {
        dragEnable = enable;
    }

    void setSwipeEnable(boolean enable) {
        swipeEnable = enable;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Dragging is limited to up and down, swiping to the left; a switch that is off yields 0,
        // which blocks that gesture.
        int drag = dragEnable ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
        int swipe = swipeEnable ? ItemTouchHelper.LEFT : 0;
        return makeMovementFlags(drag, swipe);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press starts a drag only while dragging is on.
        return dragEnable;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // The listener's answer tells ItemTouchHelper whether the rows really swapped; with no
        // listener nothing moves.
        return listener != null && listener.onMove(from.getAdapterPosition(), to.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (listener != null) listener.onSwiped(viewHolder.getAdapterPosition());
    }
}
