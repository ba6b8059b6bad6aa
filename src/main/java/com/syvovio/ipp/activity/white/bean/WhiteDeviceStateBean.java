/*
 * Holds a device's integer state alongside its ComDevice as a serializable pair; the only
 * constructor sets both, so the field's initial 0 is always replaced by the constructor argument.
 */
package com.syvovio.ipp.activity.white.bean;

import com.syvovio.ipp.activity.device.ComDevice;

import java.io.Serializable;

public class WhiteDeviceStateBean implements Serializable {
    private int state = 0;
    private ComDevice comDevice;

    public WhiteDeviceStateBean(int state, ComDevice comDevice) {
        this.state = state;
        this.comDevice = comDevice;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public ComDevice getComDevice() {
        return comDevice;
    }

    public void setComDevice(ComDevice comDevice) {
        this.comDevice = comDevice;
    }
}
