/* Stand-in for the camera cloud SDK (a device service; not served): why a hotspot configuration failed. */
package com.videogo.wificonfig;

public enum ConfigWifiErrorEnum {
    CONFIG_TIMEOUT(1, "configuration timed out");

    public final int code;
    public final String description;

    ConfigWifiErrorEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
