package com.syvovio.ipp.bean;

import java.io.Serializable;

/**
 * Bean: a device summary on the home page (deviceStatus 1 alarm, 2 notice).
 */
public class DeviceBean implements Serializable {
    public String deviceName;
    public String explain;
    public int deviceResId;
    public int deviceStatus;
    public boolean isOpen;
}
