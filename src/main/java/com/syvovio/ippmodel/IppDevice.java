package com.syvovio.ippmodel;

/** An appliance on the local network: its id in the service, type, UUID and serial number. */
public class IppDevice {
    private final int deviceID;
    private final int deviceType;
    private final String UUID;
    private final String SN;
    /** The appliance's name as it reports it. */
    public String mName;

    public IppDevice(int deviceID, int deviceType, String uuid, String sn) {
        this.deviceID = deviceID;
        this.deviceType = deviceType;
        this.UUID = uuid;
        this.SN = sn;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getUUID() {
        return UUID;
    }

    public String getSN() {
        return SN;
    }
}
