/*
 * Holds a device id, a user id and that device's EffectTimelist schedule, which is stored in the
 * timeinfo field.
 */
package com.syvovio.ipp.activity.camera.model;

public class EffectTimeRequestResult {

    private String devid;
    private String userid;
    private EffectTimelist timeinfo;

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public EffectTimelist getTimeinfo() {
        return timeinfo;
    }

    public void setTimeinfo(EffectTimelist timeinfo) {
        this.timeinfo = timeinfo;
    }
}
