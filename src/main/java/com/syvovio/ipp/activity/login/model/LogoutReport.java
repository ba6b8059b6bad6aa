package com.syvovio.ipp.activity.login.model;

public class LogoutReport {
    private String model;
    private String osVer;

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }
}
