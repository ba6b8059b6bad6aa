/*
 * Holds a multi-key light status reply: a code and message, device and product ids, and a list of
 * StatusBean entries with one per key point. In the example, each entry pairs a point number from
 * 1 to 4 with its own on/off state and light value. Only plain accessors are provided, and the
 * list is stored and returned by reference.
 */
package com.syvovio.ipp.activity.cmm.bean;

import java.util.List;

/**
 * 多键灯
 */
public class DevMulLight {

    /**
     * code : 0
     * msg :
     * status : [{"point":1,"devstate":1,"light_val":7},{"point":2,"devstate":1,"light_val":0},{"point":3,"devstate":1,"light_val":0},{"point":4,"devstate":1,"light_val":0}]
     */

    private String code;
    /**
     * May be empty, as in the example, so it should not be assumed to hold text.
     */
    private String msg;
    private String devid;
    private String productid;
    /**
     * Stays null until setStatus is called. The example order runs from point 1 upward, but
     * nothing here sorts or checks the entries.
     */
    private List<StatusBean> status;


    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<StatusBean> getStatus() {
        return status;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setStatus(List<StatusBean> status) {
        this.status = status;
    }

    /**
     * A static nested class, so entries can be created without an enclosing DevMulLight.
     */
    public static class StatusBean {
        /**
         * point : 1
         * devstate : 1
         * light_val : 7
         */
        private int point;
        private int devstate;
        /**
         * Raw value, not scaled or bucketed.
         */
        private int light_val;

        public int getLight_val() {
            return light_val;
        }

        public void setLight_val(int light_val) {
            this.light_val = light_val;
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
    }
}
