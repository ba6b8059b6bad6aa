/*
 * Holds the state of one curtain: device id, product id, a point number and a motion state. The
 * class is Serializable, offers an empty and a full constructor, and does no validation.
 */
package com.syvovio.ipp.activity.cmm.bean;

import java.io.Serializable;

/**
 * 窗帘
 */
public class BWCl implements Serializable {
    private String devid;
    private String productid;
    /**
     * Stored and returned as given. It is left out of toString, so logs show no point value.
     */
    private int point;
    /**
     * 0停止，1 打开，2 关闭，
     */
    private int devstate;

    public BWCl() {
    }

    /**
     * Sets all four fields; the empty constructor leaves the strings null and the ints 0.
     */
    public BWCl(String devid, String productid, int point, int devstate) {
        this.devid = devid;
        this.productid = productid;
        this.point = point;
        this.devstate = devstate;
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

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    @Override
    public String toString() {
        // Prints devid, productid and devstate only.
        return "BWCl{" +
                "devid='" + devid + '\'' +
                ", productid=" + productid +
                ", devstate=" + devstate +
                '}';
    }
}
