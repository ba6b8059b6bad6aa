/*
 * Holds one integer device state as a Serializable bean with a plain getter and setter.
 */
package com.syvovio.ipp.activity.device.bean;

import java.io.Serializable;

public class DeviceStateBean implements Serializable {
    private int devstate;

    public int getDevstate() {
        return devstate;
    }

    public void setDevstate(int stat) {
        this.devstate = stat;
    }
}
