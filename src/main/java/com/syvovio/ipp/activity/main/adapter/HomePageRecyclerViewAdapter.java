package com.syvovio.ipp.activity.main.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvovio.ipp.bean.HomepageMultipleItem;

import java.util.List;

/**
 * The home page list: the banner and the function grid come in as header views; its rows are the
 * HomepageMultipleItem list that HomeFragment hands in.
 */
public class HomePageRecyclerViewAdapter extends BaseMultiItemQuickAdapter<HomepageMultipleItem, BaseViewHolder> {

    public HomePageRecyclerViewAdapter(List<HomepageMultipleItem> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomepageMultipleItem item) {
    }
}
