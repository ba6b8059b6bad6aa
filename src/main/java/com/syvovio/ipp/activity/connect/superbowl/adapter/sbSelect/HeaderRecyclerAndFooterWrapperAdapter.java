/*
 * Wraps another adapter and puts header rows in front of its items. setHeaderView records a layout
 * and a data object for each header position. Headers take positions 0..n-1, where n is the number
 * of recorded headers, and every later position is shifted down by n before it is forwarded to the
 * inner adapter. Header rows get view types offset from BASE_HEADER_TYPE, so onCreateViewHolder
 * can tell them apart from inner types and inflate the header's own layout. The subclass then
 * binds them in onBindHeaderHolder.
 */
package com.syvovio.ipp.activity.connect.superbowl.adapter.sbSelect;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 实例化意义或使用图： 给内层适配器加上头部的包装适配器。头部按位置 0..n-1 排在前面，
 * 每个头部有自己的布局和数据，由子类在 onBindHeaderHolder 中绑定；位置 n 起是内层适配器的项
 */
public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A header's view type is this value plus its position, so inner view types in the range
     * 100000 to 100000+n-1 would be taken for headers.
     */
    private static final int BASE_HEADER_TYPE = 100000;

    private final RecyclerView.Adapter mInnerAdapter;
    private final SparseIntArray mHeaderLayouts = new SparseIntArray();
    private final SparseArray<Object> mHeaderDatas = new SparseArray<>();

    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
    }

    protected abstract void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o);

    /** 设置（或替换）位置 headerPos 的头部布局和数据 */
    public void setHeaderView(int headerPos, int layoutId, Object data) {
        // Both arrays are keyed by header position, but lookups only use positions below the
        // header count, so headers are expected at 0..n-1 with no gaps. Setting the same position
        // again replaces that header without changing the count.
        mHeaderLayouts.put(headerPos, layoutId);
        mHeaderDatas.put(headerPos, data);
    }

    public int getHeaderViewCount() {
        return mHeaderLayouts.size();
    }

    private boolean isHeader(int position) {
        return position < getHeaderViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return BASE_HEADER_TYPE + position;
        }
        // Example: with 2 headers, position 5 asks the inner adapter for its item 3.
        return mInnerAdapter.getItemViewType(position - getHeaderViewCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int headerPos = viewType - BASE_HEADER_TYPE;
        if (headerPos >= 0 && headerPos < getHeaderViewCount()) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(mHeaderLayouts.get(headerPos), parent, false));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            onBindHeaderHolder((ViewHolder) holder, position, mHeaderLayouts.get(position), mHeaderDatas.get(position));
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewCount());
    }

    @Override
    public int getItemCount() {
        return getHeaderViewCount() + mInnerAdapter.getItemCount();
    }
}
