/*
 * Serializable model for one control button. It holds a display name, a numeric id, an image
 * resource value, a flag that marks custom mode and the code string the button sends. All of these
 * are plain getter and setter pairs with no checks.
 */
package com.syvovio.ipp.activity.connect.superbowl.beans;

import java.io.Serializable;

public class SuperBowlTvControlBtn implements Serializable {

    /*名字*/
    private String btnName;
    private int btnId;
    /**
     * Starts at -1 rather than the int default of 0, and keeps that value until setBtnImgResouce
     * is called.
     */
    private int btnImgResouce = -1;
    /*是否是自定义*/
    private boolean isCustomMode;
    /*具体的值*/
    private String code;


    public String getBtnName() {
        return btnName;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    public int getBtnId() {
        return btnId;
    }

    public void setBtnId(int btnId) {
        this.btnId = btnId;
    }

    public int getBtnImgResouce() {
        return btnImgResouce;
    }

    public void setBtnImgResouce(int btnImgResouce) {
        this.btnImgResouce = btnImgResouce;
    }

    public boolean isCustomMode() {
        return isCustomMode;
    }

    public void setCustomMode(boolean customMode) {
        isCustomMode = customMode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
