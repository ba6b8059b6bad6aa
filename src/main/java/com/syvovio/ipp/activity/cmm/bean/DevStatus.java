package com.syvovio.ipp.activity.cmm.bean;

public class DevStatus {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
