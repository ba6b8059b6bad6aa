package com.syvovio.ipp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Bean: visitor payments of one month (date, ownerPayList) or one visitor payment (ownerName, time, money).
 */
public class VisitorsRecordBean implements Serializable {
    public String date;
    public String ownerName;
    public String time;
    public String money;
    private List<CommonItemBean> ownerPayList;

    public List<CommonItemBean> getOwnerPayList() {
        return ownerPayList;
    }

    public void setOwnerPayList(List<CommonItemBean> ownerPayList) {
        this.ownerPayList = ownerPayList;
    }
}
