/*
 * Wraps another RecyclerView adapter and puts the added header views at the first positions. Every
 * later position is shifted down by the header count and passed to the inner adapter for its type,
 * holder and binding.
 */
package com.syvovio.ipp.activity.chvoicebox.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Shows header views above the rows of another list adapter; they scroll with the rows. */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header i gets view type 100000 + i. onCreateViewHolder treats any type in that range, up to
     * the header count, as a header.
     */
    private static final int HEADER_TYPE_BASE = 100000;
    private final List<View> headers = new ArrayList<>();
    private final RecyclerView.Adapter inner;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        this.inner = adapter;
    }

    public void addHeaderView(View view) {
        headers.add(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Example with two headers: position 1 gives type 100001, and position 5 goes to the inner
        // adapter as position 3.
        if (position < headers.size()) return HEADER_TYPE_BASE + position;
        return inner.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE_BASE && viewType - HEADER_TYPE_BASE < headers.size()) {
            // ViewHolder is abstract, so an empty anonymous subclass wraps the header view as it
            // stands.
            return new RecyclerView.ViewHolder(headers.get(viewType - HEADER_TYPE_BASE)) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header views come fully built and need no binding, so only inner positions are bound.
        if (position >= headers.size()) inner.onBindViewHolder(holder, position - headers.size());
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount();
    }
}
