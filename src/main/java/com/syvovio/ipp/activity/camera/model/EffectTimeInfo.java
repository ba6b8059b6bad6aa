/*
 * Pairs a device id with its EffectTimelist schedule, both read and written through plain
 * accessors.
 */
package com.syvovio.ipp.activity.camera.model;

public class EffectTimeInfo {

    private String devid;
    private EffectTimelist timelist;

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public EffectTimelist getTimelist() {
        return timelist;
    }

    public void setTimelist(EffectTimelist timelist) {
        this.timelist = timelist;
    }
}
