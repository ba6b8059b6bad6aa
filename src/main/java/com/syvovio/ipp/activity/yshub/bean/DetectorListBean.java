package com.syvovio.ipp.activity.yshub.bean;

public class DetectorListBean {
    private String code;
    private String data;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
