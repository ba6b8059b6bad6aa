/*
 * Request data naming the category, brand and idx whose key codes are fetched; all three are
 * strings, so numeric values must be converted before they are set.
 */
package com.syvovio.ipp.activity.connect.superbowl.beans;

import java.io.Serializable;

/**
 * 实例化意义或使用图： 获取品牌型号下按键码的参数实体
 */
public class GetCodesParams implements Serializable {

    private String category;
    private String brand;
    private String idx;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }
}
