package com.syvovio.ipp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Bean: the property fee of one month (paymentStatus 1 unpaid) and its items.
 */
public class PropertyCostChildBean implements Serializable {
    public String month;
    public String money;
    public int paymentStatus;
    private List<CommonItemBean> moneyList;

    public List<CommonItemBean> getMoneyList() {
        return moneyList;
    }

    public void setMoneyList(List<CommonItemBean> moneyList) {
        this.moneyList = moneyList;
    }
}
