package com.syvovio.ipp.activity.main.tianyue.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Horizontal strip 3 of the community page: one cell of the item layout per entry; the entries
 * only give the number of cells.
 */
public class Community3Adapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public Community3Adapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
    }
}
