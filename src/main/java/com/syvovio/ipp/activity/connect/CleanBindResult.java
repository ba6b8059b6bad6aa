/*
 * Result bean extending BaseResult that carries a single device serial number through its getter
 * and setter.
 */
package com.syvovio.ipp.activity.connect;

import com.syvovio.ipp.bean.BaseResult;

public class CleanBindResult extends BaseResult{

    String deviceSn;
    public String getDeviceSn() {
        return deviceSn;
    }
    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }
    
}
