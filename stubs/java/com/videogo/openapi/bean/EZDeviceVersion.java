/* Stand-in for the camera cloud SDK (a device service; not served): a device's firmware version. */
package com.videogo.openapi.bean;

public class EZDeviceVersion {

    private final String currentVersion;

    public EZDeviceVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }
}
