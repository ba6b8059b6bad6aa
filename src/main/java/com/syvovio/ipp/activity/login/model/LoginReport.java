package com.syvovio.ipp.activity.login.model;

/** What the app reports to the server after a login: the phone, the app and where it is. */
public class LoginReport {
    private String name;
    private String version;
    private String model;
    private String device = "Android";
    private String osVer;
    private String mac;
    private String province;
    private String city;
    private String ip;

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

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

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public String toString() {
        return "LoginReport{name=" + name + ", version=" + version + ", model=" + model + ", device=" + device
                + ", osVer=" + osVer + ", mac=" + mac + ", province=" + province + ", city=" + city + ", ip=" + ip + "}";
    }
}
