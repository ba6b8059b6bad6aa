/*
 * Carries a time-plan request: access token, device serial, channel, times, period and enable.
 * Apart from enable, the fields are fixed at construction, and the two-argument constructor leaves
 * the times and period null.
 */
package com.syvovio.ipp.activity.camera.bean;

public class ReqSetTime {
    private String accessToken;
    private String deviceSerial;
    /**
     * Defaults to channel 1, and there is no constructor argument or setter to change it.
     */
    private String channelNo = "1";
    private String startTime;
    private String stopTime;
    private String period;
    /**
     * Stays 0 unless setEnable is called, since no constructor sets it.
     */
    private int enable;



    public ReqSetTime(String accessToken, String deviceSerial, String startTime, String stopTime, String period) {
        this.accessToken = accessToken;
        this.deviceSerial = deviceSerial;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.period = period;
    }

    public ReqSetTime() {
    }

    public ReqSetTime(String accessToken, String deviceSerial) {
        this.accessToken = accessToken;
        this.deviceSerial = deviceSerial;
    }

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
