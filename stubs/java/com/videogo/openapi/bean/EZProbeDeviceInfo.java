/* Stand-in for the camera cloud SDK (a device service; not served): how a device can be put on Wi-Fi. */
package com.videogo.openapi.bean;

public class EZProbeDeviceInfo {

    private final int supportAP;
    private final int supportWifi;

    public EZProbeDeviceInfo(int supportAP, int supportWifi) {
        this.supportAP = supportAP;
        this.supportWifi = supportWifi;
    }

    /** 2: the device can open its own hotspot. */
    public int getSupportAP() {
        return supportAP;
    }

    /** 3: the device takes Wi-Fi settings by smart config. */
    public int getSupportWifi() {
        return supportWifi;
    }
}
