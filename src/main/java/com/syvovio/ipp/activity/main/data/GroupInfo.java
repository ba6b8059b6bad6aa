/*
 * Holds one device's id, its order within a group and an often-used flag; Gson maps the id to the
 * key "devid", while order and isoften keep their field names.
 */
package com.syvovio.ipp.activity.main.data;

import com.google.gson.annotations.SerializedName;

public class GroupInfo {
    @SerializedName("devid")
    private String devId;
    private int order;
    private int isoften;

    public GroupInfo() {
    }

    /**
     * This constructor leaves isoften at 0.
     */
    public GroupInfo(String devId, int order) {
        this.devId = devId;
        this.order = order;
    }

    public GroupInfo(String devId, int order, int isoften) {
        this.devId = devId;
        this.order = order;
        this.isoften=isoften;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getIsoften() {
        return isoften;
    }

    public void setIsoften(int isoften) {
        this.isoften = isoften;
    }
}
