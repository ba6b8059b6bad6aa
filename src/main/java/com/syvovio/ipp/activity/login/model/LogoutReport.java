package com.syvovio.ipp.activity.login.model;

/** What the app reports to the server at logout: the phone it ran on. */
public class LogoutReport {
    private String model;
    private String osVer;
    private String mac;

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public String toString() {
        return "LogoutReport{model=" + model + ", osVer=" + osVer + ", mac=" + mac + "}";
    }
}
