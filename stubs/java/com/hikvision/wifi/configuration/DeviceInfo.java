/* Stand-in for the camera Wi-Fi configuration SDK (a device; not served): a camera heard during
 * configuration, with its serial number and how far it has come. */
package com.hikvision.wifi.configuration;

public class DeviceInfo {

    public enum State { WIFI, REGISTERED, PLATFORM }

    private final String serialNo;
    private final State state;

    public DeviceInfo(String serialNo, State state) {
        this.serialNo = serialNo;
        this.state = state;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public State getState() {
        return state;
    }
}
