/*
 * Serializable payload with a device id, a point and a list of SightPanel.Device entries; the
 * method string is preset to senceSet.
 */
package com.syvovio.ipp.activity.device.bean;

import java.io.Serializable;
import java.util.List;

public class SightPanelReportBean implements Serializable{
    /**
     * Set when the object is created, with no getter or setter, so code outside this class cannot
     * change it through accessors.
     */
    private String method="senceSet";

    private String deviceId;

    private List<SightPanel.Device> deviceList;

    private int point;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }



    public List<SightPanel.Device> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<SightPanel.Device> deviceList) {
        this.deviceList = deviceList;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
