package com.syvovio.ipp.activity.device.bean;

public class BindReport {
    private String devName;
    private String model;
    private String sn;
    private String isBind;
    private String desc;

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
}
