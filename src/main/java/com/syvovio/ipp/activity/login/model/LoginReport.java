package com.syvovio.ipp.activity.login.model;

public class LoginReport {
    private String model;
    private String device;
    private String osVer;
    private String version;
    private String ip;
    private String name;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDevice() {
        return device;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIp() {
        return ip;
    }

    public void setName(String name) {
        this.name = name;
    }
}
