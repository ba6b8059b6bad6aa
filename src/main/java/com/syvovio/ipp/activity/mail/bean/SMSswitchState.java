package com.syvovio.ipp.activity.mail.bean;

public class SMSswitchState {
    private String msg;
    private String onoff;

    public String getMsg() {
        return msg;
    }

    public String getOnoff() {
        return onoff;
    }
}
