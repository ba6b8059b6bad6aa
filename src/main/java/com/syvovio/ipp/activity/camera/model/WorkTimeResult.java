package com.syvovio.ipp.activity.camera.model;

public class WorkTimeResult {
    private boolean timeinfo;
    private String code;

    public boolean getTimeinfo() {
        return timeinfo;
    }

    public String getCode() {
        return code;
    }
}
