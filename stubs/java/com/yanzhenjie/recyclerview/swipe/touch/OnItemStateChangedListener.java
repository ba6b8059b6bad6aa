/* Stand-in for yanzhenjie's SwipeRecyclerView (not served): told when an item starts or stops being dragged. */
package com.yanzhenjie.recyclerview.swipe.touch;

import android.support.v7.widget.RecyclerView;

public interface OnItemStateChangedListener {
    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);
}
