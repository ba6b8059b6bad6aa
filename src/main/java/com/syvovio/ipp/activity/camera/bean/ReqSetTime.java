package com.syvovio.ipp.activity.camera.bean;

public class ReqSetTime {
    private String accessToken;
    private String deviceSerial;
    private String channelNo;
    private String startTime;
    private String stopTime;
    private String period;
    private int enable;

    public String getAccessToken() {
        return accessToken;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public String getPeriod() {
        return period;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
