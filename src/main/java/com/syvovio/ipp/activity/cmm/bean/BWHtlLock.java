/*
 * Holds the state of one hotel lock: ids, the user as a string, and four integer codes for state,
 * power, alarm and unlock method, whose meanings are listed in the field comments. There is no
 * declared constructor, so only the default one exists and every int starts at 0 until its setter
 * runs. The class is Serializable and has plain accessors.
 */
package com.syvovio.ipp.activity.cmm.bean;

import java.io.Serializable;

/**
 * 酒店锁
 */
public class BWHtlLock implements Serializable {
    private String devid;
    private String productid;
    /**
     * A String here, while the door lock class keeps devuser as an int, so values are not
     * interchangeable between the two without conversion.
     */
    private String devuser;
    /**
     * 就新加4 恢复 3 晚勿扰 1 请勿打扰
     */
    private int devstate;
    /**
     * 开关机  1 开机 0 关机
     */
    private int devpower;
    /**
     * 故障 0 正常 1 电池低 2 关门未锁 3 非法开锁
     */
    private int devalarm;
    /**
     * 1，标卡 2，密码 3，feng鸣 4,rongyu
     */
    private int devmethod;


    public String getDevuser() {
        return devuser;
    }

    public void setDevuser(String devuser) {
        this.devuser = devuser;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public int getDevstate() {
        return devstate;
    }

    public void setDevstate(int devstate) {
        this.devstate = devstate;
    }

    public int getDevalarm() {
        return devalarm;
    }

    public void setDevalarm(int devalarm) {
        this.devalarm = devalarm;
    }

    public int getDevmethod() {
        return devmethod;
    }

    public void setDevmethod(int devmethod) {
        this.devmethod = devmethod;
    }

    public int getDevpower() {
        return devpower;
    }

    public void setDevpower(int devpower) {
        this.devpower = devpower;
    }
}
