/*
 * Holds one entry of a multi-key light: a point number with its own on/off state and light value,
 * together with the product id and device id. The class comment's example shows a status array
 * with one such entry per point, and this class holds the fields of one entry. It is Serializable,
 * and each key needs its own instance with its own point value.
 */
package com.syvovio.ipp.activity.cmm.bean;

import java.io.Serializable;

/**
 * 多键灯
 */
public class BWMulLight implements Serializable {
    /**
     * productid : 999100027
     * status : [{"point":1,"devstate":1,"light_val":7},{"point":2,"devstate":1,"light_val":0},{"point":3,"devstate":1,"light_val":0},{"point":4,"devstate":1,"light_val":0}]
     */


    /**
     * point : 1
     * devstate : 1
     * light_val : 7
     */
    private int point;
    private int devstate;
    /**
     * Raw value exactly as received, with no scaling or bucketing, unlike the single light class.
     */
    private int light_val;
    private String productid;
    private String devid;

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


    public int getLight_val() {
        return light_val;
    }

    public void setLight_val(int light_val) {
        this.light_val = light_val;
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

    public BWMulLight() {
    }

    /**
     * Takes the point first and the ids last; the empty constructor leaves the ints at 0 and the
     * strings null.
     */
    public BWMulLight(int point, int devstate, int light_val, String productid, String devid) {
        this.point = point;
        this.devstate = devstate;
        this.light_val = light_val;
        this.productid = productid;
        this.devid = devid;
    }

    @Override
    public String toString() {
        // Lists all five fields, printing both ids without quotes.
        return "BWMulLight{" +
                ", point=" + point +
                ", devstate=" + devstate +
                ", light_val=" + light_val +
                ", productid=" + productid +
                ", devid=" + devid +
                '}';
    }
}
