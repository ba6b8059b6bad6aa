/*
 * Base result carrying a device id and an integer on/off value. The accessors do no range check on
 * the value.
 */
package com.syvovio.ipp.activity.suit.bean;

import com.syvovio.ipp.bean.BaseResult;

public class VoiceSwitchResult extends BaseResult {
    private String deviceId;
    private int onOff;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }
}
