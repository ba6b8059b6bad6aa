/*
 * Pairs a device with a command name; the name is a public field that also has a setter.
 */
package com.syvovio.ipp.bean;

import com.syvovio.smartp.Device;

public class DeviceContainMethod {
    private Device device;
    public String commondName;

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setCommondName(String commondName) {
        this.commondName = commondName;
    }
}
