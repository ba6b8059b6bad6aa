/*
 * Holds one command message with the same five fields as the air cleaner message plus two extra
 * strings, type and from. It does no checking or conversion, and the getters return whatever was
 * last stored. The example in the class comment shows the same order type as the air cleaner but a
 * different order code.
 */
package com.syvovio.ipp.activity.cmm.bean;

/**
 * 空调msg消息
 *
 */
public class AirConditionerMsg {

    /**
     * msgtype: cmd
     * ordertype : 2192
     * ordercode : 10029
     * ordervalue : 1/0
     */
    private String msgtype;
    private String target;
    private int ordertype;
    private int ordercode;
    /**
     * Stored as a String, so an on/off value such as 1 or 0 travels as text.
     */
    private String ordervalue;
    private String type;
    /**
     * Neither constructor sets this field, so it stays null until setFrom is called.
     */
    private String from;


    public AirConditionerMsg() {
    }

    /**
     * Fills every field except from, which has to be set separately.
     */
    public AirConditionerMsg(String msgtype, String target, int ordertype, int ordercode, String ordervalue, String type) {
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

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
