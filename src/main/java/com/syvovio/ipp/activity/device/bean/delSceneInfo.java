/*
 * Adds a device id to BaseResult's code and message, forming one entry in delSceneResult's error
 * list.
 */
package com.syvovio.ipp.activity.device.bean;

import com.syvovio.ipp.bean.BaseResult;

public class delSceneInfo extends BaseResult {

    private String devid;

    public delSceneInfo() {

    }

    /**
     * Assigns the inherited code and msg fields directly instead of passing them to a BaseResult
     * constructor.
     */
    public delSceneInfo(String devid, String rspCode, String rspMsg) {
        this.devid = devid;
        this.code = rspCode;
        this.msg = rspMsg;
    }

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }
}
