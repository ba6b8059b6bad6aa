/*
 * Holds one row for a multi-type list adapter: a view-type int (the class defines the constants 1
 * and 2) plus a left and a right text, which the adapter reads back through getItemType and the
 * getters.
 */
package com.syvovio.ipp.activity.eyecat.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultipleItem implements MultiItemEntity {
    private int itemType;
    public static final int ITEM_CLICK = 1;
    public static final int ITEM_NOT = 2;
    private String mLeftStr;
    private String mRightStr;

    /**
     * The single-argument form sets both texts to empty strings rather than null.
     */
    public MultipleItem(int itemType) {
        this(itemType, "", "");
    }

    public MultipleItem(int itemType, String left, String right) {
        this.itemType = itemType;
        this.mLeftStr = left;
        this.mRightStr = right;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getLeftStr() {
        return mLeftStr;
    }

    public void setLeftStr(String leftStr) {
        this.mLeftStr = leftStr;
    }

    public String getRightStr() {
        return mRightStr;
    }

    public void setRightStr(String rightStr) {
        this.mRightStr = rightStr;
    }
}
