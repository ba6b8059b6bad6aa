/*
 * Holds one month's label and its payment rows, each wrapped in a CommonItemBean; the row list
 * stays null until setPaymentCategoryList is called.
 */
package com.syvovio.ipp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Bean: the payments of one month.
 */
public class PaymentRecordBean implements Serializable {
    public String paymentDate;
    private List<CommonItemBean> paymentCategoryList;

    public List<CommonItemBean> getPaymentCategoryList() {
        return paymentCategoryList;
    }

    public void setPaymentCategoryList(List<CommonItemBean> paymentCategoryList) {
        this.paymentCategoryList = paymentCategoryList;
    }
}
