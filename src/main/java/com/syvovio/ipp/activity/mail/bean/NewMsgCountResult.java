package com.syvovio.ipp.activity.mail.bean;

/** Reply with the count of new messages: code ("1000" = success) and the count record. */
public class NewMsgCountResult {
    private String code;
    private NewMsgCount[] info;

    public String getCode() {
        return code;
    }

    public NewMsgCount[] getInfo() {
        return info;
    }
}
