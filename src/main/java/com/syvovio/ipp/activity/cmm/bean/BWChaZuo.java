/*
 * Holds the state of one socket: its device id, an on/off state, a power reading and a product id.
 * The class is Serializable, and its only constructor takes all four values.
 */
package com.syvovio.ipp.activity.cmm.bean;

import java.io.Serializable;

/**
 * 插座
 */
public class BWChaZuo implements Serializable {
    private String devid;
    /**
     * 1开，0关
     */
    private int devstate;
    /**
     * 功率
     */
    private int devpower;
    private String productid;

    /**
     * The only constructor, with no no-argument form, so every instance is built with all four
     * values supplied.
     */
    public BWChaZuo(String devid, int devstate, int devpower, String productid) {
        this.devid = devid;
        this.devstate = devstate;
        this.devpower = devpower;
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

    public int getDevpower() {
        return devpower;
    }

    public void setDevpower(int devpower) {
        this.devpower = devpower;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    @Override
    public String toString() {
        // Lists all four fields; only devid is wrapped in quotes.
        return "BWChaZuo{" +
                "devid='" + devid + '\'' +
                ", productid=" + productid +
                ", devstate=" + devstate +
                ", devpower=" + devpower +
                '}';
    }
}
