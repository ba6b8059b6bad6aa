/*
 * Holds one learned code as three strings; to reuse it in SendCodeParams.KeyBean or
 * SearchByCodesParams, whose duty and type are ints, those two values must be parsed first.
 */
package com.syvovio.ipp.activity.connect.superbowl.beans;

import java.io.Serializable;

/**
 * 实例化意义或使用图： 学习到的红外码 (data, duty, type)
 */
public class LearnCodeResponse implements Serializable {

    private String data;
    private String duty;
    private String type;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
