package com.syvovio.ipp.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of a multi-type list: its item type and the bean it shows.
 */
public class FlowLayoutServiceRcMultipleItem implements MultiItemEntity {
    private int itemType;
    public Object object;

    public FlowLayoutServiceRcMultipleItem(int itemType, Object object) {
        this.itemType = itemType;
        this.object = object;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
