/*
 * Carries one device record (devid, status, infraed, type and index) as a Serializable bean, so it
 * can be written through Java serialization. It is filled either by the all-field constructor or
 * by the setters, and toString lists every field for logging.
 */
package com.syvovio.ipp.activity.cmm.bean;

import java.io.Serializable;

public class Hwzfq implements Serializable {
    private  String  devid;
    private  int     status;
    private  int     infraed;
    private  int     type;
    private  int     index;

    public int getInfraed() {
        return infraed;
    }

    public void setInfraed(int infraed) {
        this.infraed = infraed;
    }

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Leaves devid null and all four int fields at 0 until the setters run.
     */
    public Hwzfq() {
    }

    /**
     * Argument order follows field declaration order, so infraed comes third, between status and
     * type.
     */
    public Hwzfq(String devid, int status, int infraed, int type, int index) {
        this.devid = devid;
        this.status = status;
        this.infraed = infraed;
        this.type = type;
        this.index = index;
    }

    @Override
    public String toString() {
        return "Hwzfq{" +
                "devid='" + devid + '\'' +
                ", status=" + status +
                ", infraed=" + infraed +
                ", type=" + type +
                ", index=" + index +
                '}';
    }
}
