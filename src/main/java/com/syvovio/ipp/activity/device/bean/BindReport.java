/*
 * Holds a device bind report: device name, model, serial number, bind flag, description, and the
 * user's id, name and phone. The values are filled only through setters. isBind is kept as text,
 * not a boolean, so any string the caller sets is stored unchanged.
 */
package com.syvovio.ipp.activity.device.bean;

public class BindReport {
    private String devName;
    private String model;
    private String sn;
    private String isBind;
    private String desc;
    private String userId;
    private String name;
    private String phone;

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setIsBind(String isBind) {
        this.isBind = isBind;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
