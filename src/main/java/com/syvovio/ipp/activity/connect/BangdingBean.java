/*
 * Serializable row model for a list of lights awaiting binding. Name and serial identify the
 * device, checked tracks whether the row is selected, and bdJgString holds the bind-result text.
 * Every field starts as null or false until set.
 */
package com.syvovio.ipp.activity.connect;

import java.io.Serializable;

/**
 * 一盏待绑定的吸顶灯: 名称, 序列号, 是否选中和绑定结果文字
 */
public class BangdingBean implements Serializable {

    private String devName;
    private String devSn;
    private String bdJgString;
    private boolean checked;

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getDevSn() {
        return devSn;
    }

    public void setDevSn(String devSn) {
        this.devSn = devSn;
    }

    public String getBdJgString() {
        return bdJgString;
    }

    public void setBdJgString(String bdJgString) {
        this.bdJgString = bdJgString;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
