package com.syvovio.ipp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Bean: business handling item: a title row that expands to child rows.
 */
public class BusinessHadnlingBean implements Serializable {
    public String itemTitle;
    public boolean isExtend;
    public String itemChildContent;
    private List<CommonItemBean> childItemList;

    public List<CommonItemBean> getChildItemList() {
        return childItemList;
    }

    public void setChildItemList(List<CommonItemBean> childItemList) {
        this.childItemList = childItemList;
    }
}
