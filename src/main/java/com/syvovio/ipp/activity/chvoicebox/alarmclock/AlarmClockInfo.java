/*
 * A Serializable alarm record: time, day, id, an on/off flag, bells, device id and name, all kept
 * as given with no parsing.
 */
package com.syvovio.ipp.activity.chvoicebox.alarmclock;

import java.io.Serializable;

public class AlarmClockInfo implements Serializable {
    private String time;
    private String day;
    private String id;
    /**
     * Read through ischecked(), not through an isIschecked getter.
     */
    private boolean ischecked;
    private String bells;
    private String devid;
    private String name;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean ischecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    public String getBells() {
        return bells;
    }

    public void setBells(String bells) {
        this.bells = bells;
    }

    /**
     * devid has only a setter here, and name only a getter.
     */
    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getName() {
        return name;
    }
}
