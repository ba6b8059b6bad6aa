/*
 * Serializable request data for creating a remote from the code library: agt and me, category and
 * brand, idx and a display name; unlike AddCustomRemoteParams it carries no key codes.
 */
package com.syvovio.ipp.activity.connect.superbowl.beans;

import java.io.Serializable;

/**
 * 实例化意义或使用图： 创建标准遥控器的参数实体
 */
public class AddRemoteParams implements Serializable {

    private String agt;
    private String me;
    private String category;
    private String brand;
    /**
     * idx is a string here, as in GetCodesParams, so the same value can be passed through
     * unchanged.
     */
    private String idx;
    private String name;

    public String getAgt() {
        return agt;
    }

    public void setAgt(String agt) {
        this.agt = agt;
    }

    public String getMe() {
        return me;
    }

    public void setMe(String me) {
        this.me = me;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
