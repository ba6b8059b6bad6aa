/*
 * Holds a fridge control message as plain fields: target, an order value that wraps an array of
 * FridgeMode, order type and code, type, and msgtype. The fields are filled through the
 * six-argument constructor or the setters. toString renders every field; the nested order value
 * has no toString of its own, so it prints in Java's default class-name-and-hash form, or as null
 * when unset.
 */
package com.syvovio.ipp.activity.cmm.bean;

public class FridgeMsg {
    private String target;
    private FrideOrderValue ordervalue;
    private int ordertype;
    private int ordercode;
    private String type;
    public FridgeMsg(){

    }
    /**
     * Takes msgtype last, while WhiteDeviceMsg's constructor takes it first, so positional string
     * arguments must follow this order: target, ordervalue, ordertype, ordercode, type, msgtype.
     */
    public FridgeMsg(String target, FrideOrderValue ordervalue, int ordertype, int ordercode, String type, String msgtype) {
        this.target = target;
        this.ordervalue = ordervalue;
        this.ordertype = ordertype;
        this.ordercode = ordercode;
        this.type = type;
        this.msgtype = msgtype;
    }

    private String msgtype;
    /**
     * It is static, so an instance needs no enclosing FridgeMsg; its model array stays null until
     * something assigns it.
     */
    static class FrideOrderValue{
        private FridgeMode[] model;

    }
    public String  getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public FrideOrderValue getOrdervalue() {
        return ordervalue;
    }

    public void setOrdervalue(FrideOrderValue ordervalue) {
        this.ordervalue = ordervalue;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    @Override
    public String toString() {
        return "FridgeMsg{" +
                "target='" + target + '\'' +
                ", ordervalue=" + ordervalue +
                ", ordertype=" + ordertype +
                ", ordercode=" + ordercode +
                ", type='" + type + '\'' +
                ", msgtype='" + msgtype + '\'' +
                '}';
    }
}
