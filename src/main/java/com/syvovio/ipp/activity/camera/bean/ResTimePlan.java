package com.syvovio.ipp.activity.camera.bean;

public class ResTimePlan {
    private String code;
    private String data;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
