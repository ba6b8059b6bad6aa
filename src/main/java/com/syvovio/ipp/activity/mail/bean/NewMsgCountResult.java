package com.syvovio.ipp.activity.mail.bean;

public class NewMsgCountResult {
    private boolean code;
    private String info;

    public boolean getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }
}
