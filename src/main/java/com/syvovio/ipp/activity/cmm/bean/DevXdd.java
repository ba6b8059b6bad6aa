/*
 * Holds a status reply for one device: a code, a message, a DevStatus object, and device and
 * product ids. The example in the class comment shows a light level, an on/off flag and a packed
 * colour int in the status. Only plain accessors are provided.
 */
package com.syvovio.ipp.activity.cmm.bean;

/**
 * 吸顶灯
 *
 */
public class DevXdd {

    /**
     * code : 0
     * msg : 成功
     * status : {"light":1,"onoff":1,"colour":246788}
     */

    private String code;
    /**
     * Kept as a String, as in the example, so codes are compared as text.
     */
    private String msg;
    /**
     * Stays null until setStatus is called.
     */
    private DevStatus status;
    private String devid;
    private String productid;

    public DevStatus getStatus() {
        return status;
    }

    public void setStatus(DevStatus status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getDevid() {
        return devid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductid() {
        return productid;
    }

}
