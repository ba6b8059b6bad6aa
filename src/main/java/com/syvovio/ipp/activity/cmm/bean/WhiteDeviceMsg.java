/*
 * Models a white-appliance control message: msgtype, target, order type and code, a string order
 * value, and type. It is set through the six-argument constructor or the setters. Its fields match
 * FridgeMsg, except that ordervalue is a plain String rather than a nested value object, and there
 * is no toString override.
 */
package com.syvovio.ipp.activity.cmm.bean;

public class WhiteDeviceMsg {
    private String msgtype;
    private String target;
    private int ordertype;
    private int ordercode;
    private String ordervalue;
    private String type;
    public WhiteDeviceMsg(){

    }

    /**
     * msgtype comes first here, whereas FridgeMsg's constructor takes it last.
     */
    public WhiteDeviceMsg(String msgtype, String target, int ordertype, int ordercode, String ordervalue, String type) {
        this.msgtype = msgtype;
        this.target = target;
        this.ordertype = ordertype;
        this.ordercode = ordercode;
        this.ordervalue = ordervalue;
        this.type = type;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(int ordertype) {
        this.ordertype = ordertype;
    }

    public int getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(int ordercode) {
        this.ordercode = ordercode;
    }

    public String getOrdervalue() {
        return ordervalue;
    }

    public void setOrdervalue(String ordervalue) {
        this.ordervalue = ordervalue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
