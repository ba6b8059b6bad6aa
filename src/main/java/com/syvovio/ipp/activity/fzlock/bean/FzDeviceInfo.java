/*
 * Carries the fields of one device as plain mutable state: id, devicetype and devicestatus are
 * ints and the rest are Strings. Every accessor just reads or assigns its field, so nothing is
 * validated or copied. It serves as the data of FzBindHostResult and as the list element of
 * FzGetDevListResult, and toString renders every field for logging.
 */
package com.syvovio.ipp.activity.fzlock.bean;

import java.io.Serializable;

public class FzDeviceInfo implements Serializable {
    /**
     * Being an int, id reads 0 until it is set, as do devicetype and devicestatus.
     */
    private int id;
    private String deviceid;
    /**
     * deviceuser and devicepwd have no getter or setter in this class, and here they are read only
     * by toString.
     */
    private String deviceuser;
    private String devicepwd;
    private String masterdeviceid;
    private String groupid;
    private int devicetype;
    private String devicename;
    private String devicehomename;
    private String devicehomeicon;
    private int devicestatus;
    private String deviceconf;
    private String deviceremark;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceremark() {
        return deviceremark;
    }

    public void setDeviceremark(String deviceremark) {
        this.deviceremark = deviceremark;
    }

    public String getDeviceconf() {
        return deviceconf;
    }

    public void setDeviceconf(String deviceconf) {
        this.deviceconf = deviceconf;
    }

    public int getDevicestatus() {
        return devicestatus;
    }

    public void setDevicestatus(int devicestatus) {
        this.devicestatus = devicestatus;
    }

    public String getDevicehomeicon() {
        return devicehomeicon;
    }

    public void setDevicehomeicon(String devicehomeicon) {
        this.devicehomeicon = devicehomeicon;
    }

    public String getDevicehomename() {
        return devicehomename;
    }

    public void setDevicehomename(String devicehomename) {
        this.devicehomename = devicehomename;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getMasterdeviceid() {
        return masterdeviceid;
    }

    public void setMasterdeviceid(String masterdeviceid) {
        this.masterdeviceid = masterdeviceid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    /**
     * Wraps each String field in single quotes but leaves ints bare, and a null String prints
     * inside the quotes. For example, id 3 with every String null begins FzDeviceInfo{id=3,
     * deviceid='null', deviceuser='null'.
     */
    @Override
    public String toString() {
        return "FzDeviceInfo{" +
                "id=" + id +
                ", deviceid='" + deviceid + '\'' +
                ", deviceuser='" + deviceuser + '\'' +
                ", devicepwd='" + devicepwd + '\'' +
                ", masterdeviceid='" + masterdeviceid + '\'' +
                ", groupid='" + groupid + '\'' +
                ", devicetype=" + devicetype +
                ", devicename='" + devicename + '\'' +
                ", devicehomename='" + devicehomename + '\'' +
                ", devicehomeicon='" + devicehomeicon + '\'' +
                ", devicestatus=" + devicestatus +
                ", deviceconf='" + deviceconf + '\'' +
                ", deviceremark='" + deviceremark + '\'' +
                '}';
    }
}
