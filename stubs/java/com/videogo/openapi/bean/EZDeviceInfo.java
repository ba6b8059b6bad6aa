/* Stand-in for the camera cloud SDK (a device service; not served): a device's model, capabilities and alarm (defence) setting. */
package com.videogo.openapi.bean;

public class EZDeviceInfo {

    private final String deviceSerial;
    private final String category;
    private final boolean supportPTZ;
    private int defence;

    public EZDeviceInfo(String deviceSerial, String category, boolean supportPTZ) {
        this.deviceSerial = deviceSerial;
        this.category = category;
        this.supportPTZ = supportPTZ;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getCategory() {
        return category;
    }

    public boolean isSupportPTZ() {
        return supportPTZ;
    }

    public int getDefence() {
        return defence;
    }

    public void setDefence(int defence) {
        this.defence = defence;
    }
}
