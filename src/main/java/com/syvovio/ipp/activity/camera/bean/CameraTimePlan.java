/*
 * Holds one time plan: start time, stop time, period and an enable flag. The no-argument
 * constructor leaves everything null or 0, while the four-argument one sets all fields.
 */
package com.syvovio.ipp.activity.camera.bean;

public class CameraTimePlan {
    private String startTime;
    private String stopTime;
    private String period;
    /**
     * Has no setter, so it can change only through the four-argument constructor or
     * reflection-based parsing.
     */
    private int enable;


    public CameraTimePlan() {
    }

    public CameraTimePlan(String startTime, String stopTime, String period, int enable) {
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.period = period;
        this.enable = enable;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public int getEnable() {
        return enable;
    }
}
