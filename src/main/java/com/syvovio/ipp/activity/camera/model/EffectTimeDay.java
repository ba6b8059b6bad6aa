/*
 * One time window: an enable flag, plus start and end times each split into separate hour and
 * minute ints. Setters store values as given, so no range is checked and start is never compared
 * with end.
 */
package com.syvovio.ipp.activity.camera.model;

public class EffectTimeDay {
    private int enable;
    private int starthour;
    private int endhour;
    private int startminute;
    private int endminute;


    public void setStarthour(int starthour) {
        this.starthour = starthour;
    }

    public int getStarthour() {
        return starthour;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getEnable() {
        return enable;
    }

    public void setEndhour(int endhour) {
        this.endhour = endhour;
    }

    public int getEndhour() {
        return endhour;
    }

    public void setEndminute(int endminute) {
        this.endminute = endminute;
    }

    public int getEndminute() {
        return endminute;
    }

    public void setStartminute(int startminute) {
        this.startminute = startminute;
    }

    public int getStartminute() {
        return startminute;
    }

    @Override
    public String toString() {
        // Hours print before minutes rather than start before end: enable 1 from 8:00 to 18:30
        // prints EffectTimeDay{enable=1, starthour=8, endhour=18, startminute=0, endminute=30}.
        return "EffectTimeDay{" +
                "enable=" + enable +
                ", starthour=" + starthour +
                ", endhour=" + endhour +
                ", startminute=" + startminute +
                ", endminute=" + endminute +
                '}';
    }
}
