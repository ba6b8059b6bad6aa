/*
 * Holds the state of one light: id, device type, on/off state and a raw light value. getLight
 * sorts the raw value into three brightness levels, and getLightStr turns that level into a short
 * word. The class is Serializable and does no range checking.
 */
package com.syvovio.ipp.activity.cmm.bean;

import java.io.Serializable;

/**
 * 灯
 */
public class BWLight implements Serializable {

    /**
     * devtype 1 开关灯, 2 彩灯, 3 调光灯, 4 窗帘
     * devstate 1 开灯, 0 关灯
     * light_val 亮度 0 - 255 彩灯时为 enum 值
     */

    private String devid;
    private int devtype;
    private int devstate;
    private int light_val;

    public BWLight() {
    }

    public BWLight(String devid, int devtype, int devstate, int light_val) {
        this.devid = devid;
        this.devtype = devtype;
        this.devstate = devstate;
        this.light_val = light_val;
    }

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public int getDevtype() {
        return devtype;
    }

    public void setDevtype(int devtype) {
        this.devtype = devtype;
    }

    public int getDevstate() {
        return devstate;
    }

    public void setDevstate(int devstate) {
        this.devstate = devstate;
    }

    public int getLight_val() {
        return light_val;
    }

    public int getLight() {
        // Sorts the raw value by two thresholds: below 140 gives 1, 140 to 199 gives 2, and 200
        // and above gives 3. For example, 150 gives 2, and a negative value also gives 1. The
        // check ignores devtype, so it runs the same way for colour lights, whose light_val holds
        // an enum value.
        return light_val < 140 ? 1 : (light_val < 200 ? 2 : 3);
    }

    public String getLightStr() {
        // getLight only ever returns 1, 2 or 3, so the empty-string return after the switch is
        // needed only to satisfy the compiler.
        switch (getLight()) {
            case 1:
                return "dark";
            case 2:
                return "middle";
            case 3:
                return "spark";
        }
        return "";
    }

    public void setLight_val(int light_val) {
        this.light_val = light_val;
    }

    @Override
    public String toString() {
        // Prints the raw light value, not the level from getLight.
        return "BWLight{" +
                "devid='" + devid + '\'' +
                ", devtype=" + devtype +
                ", devstate=" + devstate +
                ", light_val=" + light_val +
                '}';
    }
}
