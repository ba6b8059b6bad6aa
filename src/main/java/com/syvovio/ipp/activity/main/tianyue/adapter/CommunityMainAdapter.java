package com.syvovio.ipp.activity.main.tianyue.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvovio.ipp.R;

import java.util.List;

/**
 * The main functions of the community page: each cell shows its label.
 */
public class CommunityMainAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CommunityMainAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.ty_community_main_item_name, item);
    }
}
