/*
 * Holds one command message as five plain fields: a message type, a target, an integer order type
 * and order code, and a string order value. Nothing is checked or converted, so each getter
 * returns exactly what the constructor or setter stored. The field names match the keys in the
 * class comment's example.
 */
package com.syvovio.ipp.activity.cmm.bean;

/**
 * 空气净化器msg消息
 *
 */
public class AirCleanerMsg {

    /**
     * msgtype: cmd
     * ordertype : 2192
     * ordercode : 10007
     * ordervalue : 1/0
     */

    private String msgtype;
    private String target;
    private int ordertype;
    private int ordercode;
    /**
     * Kept as text even though the example values are 1 and 0, so callers pass the on/off value as
     * a String, not as an int.
     */
    private String ordervalue;

    public AirCleanerMsg() {
    }

    /**
     * Sets all five fields in one call; the no-argument constructor leaves the ints at 0 and the
     * strings null until the setters run.
     */
    public AirCleanerMsg(String msgtype, String target, int ordertype, int ordercode, String ordervalue) {
        this.msgtype = msgtype;
        this.target = target;
        this.ordertype = ordertype;
        this.ordercode = ordercode;
        this.ordervalue = ordervalue;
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
}
