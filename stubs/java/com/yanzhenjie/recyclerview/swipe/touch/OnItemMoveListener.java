/* Stand-in for yanzhenjie's SwipeRecyclerView (not served): told when a dragged item moves over another. */
package com.yanzhenjie.recyclerview.swipe.touch;

import android.support.v7.widget.RecyclerView;

public interface OnItemMoveListener {
    boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);

    void onItemDismiss(RecyclerView.ViewHolder srcHolder);
}
