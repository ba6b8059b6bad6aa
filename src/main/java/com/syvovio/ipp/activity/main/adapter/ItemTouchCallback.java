package com.syvovio.ipp.activity.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.Collections;
import java.util.List;

/**
 * Lets the user reorder a device list by long-press dragging, while sorting is on and the page
 * allows it; the list and the adapter follow each move.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    /** Asked before each drag whether dragging is allowed now. */
    public interface ITouch {
        boolean canDrag();
    }

    private final RecyclerView.Adapter adapter;
    private final List<?> list;
    private final ITouch touch;
    private final boolean draggable;

    public ItemTouchCallback(RecyclerView.Adapter adapter, List<?> list, ITouch touch, boolean draggable) {
        this.adapter = adapter;
        this.list = list;
        this.touch = touch;
        this.draggable = draggable;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        boolean canDrag = draggable && touch.canDrag() && viewHolder.getAdapterPosition() < list.size();
        return makeMovementFlags(canDrag ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int a = from.getAdapterPosition(), b = to.getAdapterPosition();
        if (a < 0 || b < 0 || a >= list.size() || b >= list.size()) return false;
        Collections.swap(list, a, b);
        adapter.notifyItemMoved(a, b);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
