/*
 * Describes one detector: master, type code and display name, location, serial, and three int
 * flags atHomeEnable, outerEnable and sleepEnable. Being Serializable, it can travel in a Bundle
 * or Intent extra.
 */
package com.syvovio.ipp.activity.yshub.bean;

import java.io.Serializable;

public class DetectorBean implements Serializable {
    private String master;
    private String detectorType;
    private String detectorTypeName;
    private String location;
    private String detectorSerial;
    private int atHomeEnable;
    private int outerEnable;
    private int sleepEnable;

    public String getMaster() {
        return master;
    }

    /**
     * master and location are the only fields with a setter here, and the others have getters
     * only.
     */
    public void setMaster(String master) {
        this.master = master;
    }

    public String getDetectorType() {
        return detectorType;
    }

    public String getDetectorTypeName() {
        return detectorTypeName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDetectorSerial() {
        return detectorSerial;
    }

    public int getAtHomeEnable() {
        return atHomeEnable;
    }

    public int getOuterEnable() {
        return outerEnable;
    }

    public int getSleepEnable() {
        return sleepEnable;
    }
}
