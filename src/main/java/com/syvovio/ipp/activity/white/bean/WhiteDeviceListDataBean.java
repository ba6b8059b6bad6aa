/*
 * One device row of a white-goods device list: id, category, serial number, nickname and status,
 * all strings. The class has getters only, and nothing in it sets the fields.
 */
package com.syvovio.ipp.activity.white.bean;

public class WhiteDeviceListDataBean {
    private String devid;
    private String categoryid;
    private String sn;
    private String nickname;
    private String status;

    public String getDevid() {
        return devid;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public String getSn() {
        return sn;
    }

    public String getNickname() {
        return nickname;
    }

    public String getStatus() {
        return status;
    }
}
