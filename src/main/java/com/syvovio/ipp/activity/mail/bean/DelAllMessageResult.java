package com.syvovio.ipp.activity.mail.bean;

public class DelAllMessageResult {
    private String code;

    public String getCode() {
        return code;
    }
}
