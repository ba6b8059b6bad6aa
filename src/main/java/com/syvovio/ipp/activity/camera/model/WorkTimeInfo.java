/*
 * Holds one device's working period as a device id plus start and end time strings, with a getter
 * and setter for each field and no parsing or checking of the values.
 */
package com.syvovio.ipp.activity.camera.model;

public class WorkTimeInfo {
    private String devid;
    private String starttime;
    private String endtime;

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}
