package com.syvovio.ipp.activity.mail.bean;

public class SMSswitchState {
    private String msg;
    private int onoff;

    public String getMsg() {
        return msg;
    }

    public int getOnoff() {
        return onoff;
    }
}
