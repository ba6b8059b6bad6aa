/*
 * Plain data holder for a sound pickup position: the position text, its position ID, the bound
 * device ID and the user ID, each a String with a getter and a setter and no checks.
 */
package com.syvovio.ipp.activity.chvoicebox.voiceset;

/**
 * 聲音拾取位置
 *
 */

public class VoiceResult {
    private String position;
    private String dev;//绑定设备的deviceid
    private String userid;//用户的userid
    private String positionId;//  定位位置ID

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public String getDev() {
        return dev;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }
}
