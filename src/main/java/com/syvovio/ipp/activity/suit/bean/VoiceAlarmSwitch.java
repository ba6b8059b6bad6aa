/*
 * Base result plus one integer on/off value, with plain accessors.
 */
package com.syvovio.ipp.activity.suit.bean;

import com.syvovio.ipp.bean.BaseResult;

public class VoiceAlarmSwitch extends BaseResult {
    private int onoff;

    public int getOnoff() {
        return onoff;
    }

    public void setOnoff(int onoff) {
        this.onoff = onoff;
    }
}
