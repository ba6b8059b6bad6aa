package com.syvovio.ipp.activity.eyecat.bean;

public class CameraAlarmBean {
    private String data;
    private String page;
    private String code;

    public String getData() {
        return data;
    }

    public String getPage() {
        return page;
    }

    public String getCode() {
        return code;
    }

    public static class DataBean {
    }
}
