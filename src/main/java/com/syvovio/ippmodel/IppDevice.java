package com.syvovio.ippmodel;

public class IppDevice {
    private String deviceType;
    private int deviceID;
    private String UUID;
    private String SN;
    public String mName;

    public String getDeviceType() {
        return deviceType;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public String getUUID() {
        return UUID;
    }

    public String getSN() {
        return SN;
    }
}
