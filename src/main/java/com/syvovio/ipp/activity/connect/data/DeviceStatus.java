/*
 * Carries a device serial number with its status in two forms: the raw status string, and an
 * Object whose type callers decide. All three fields start null and are set through plain setters.
 */
package com.syvovio.ipp.activity.connect.data;

public class DeviceStatus {
    String deviceSN;
    String rawDeviceStatus;
    Object customDeviceStatus;

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getRawDeviceStatus() {
        return rawDeviceStatus;
    }

    public void setRawDeviceStatus(String rawDeviceStatus) {
        this.rawDeviceStatus = rawDeviceStatus;
    }

    public Object getCustomDeviceStatus() {
        return customDeviceStatus;
    }

    public void setCustomDeviceStatus(Object customDeviceStatus) {
        this.customDeviceStatus = customDeviceStatus;
    }
}
