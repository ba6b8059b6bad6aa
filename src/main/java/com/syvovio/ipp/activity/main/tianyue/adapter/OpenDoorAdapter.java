package com.syvovio.ipp.activity.main.tianyue.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * A grid of doors on the open door page: one cell of the item layout per entry.
 */
public class OpenDoorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public OpenDoorAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
    }
}
