package com.syvovio.ipp.activity.main.tianyue.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Horizontal strip 1 of the community page: one cell of the item layout per entry; the entries
 * only give the number of cells.
 */
public class Community1Adapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public Community1Adapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
    }
}
