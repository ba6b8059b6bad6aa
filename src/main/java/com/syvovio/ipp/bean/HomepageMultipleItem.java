package com.syvovio.ipp.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the home page list, typed for HomePageRecyclerViewAdapter.
 */
public class HomepageMultipleItem implements MultiItemEntity {
    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }
}
