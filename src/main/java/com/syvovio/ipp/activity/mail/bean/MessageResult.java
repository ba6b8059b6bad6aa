package com.syvovio.ipp.activity.mail.bean;

import java.util.List;

import java.util.List;

public class MessageResult {
    private boolean code;
    private List<MessageInfo> msglist;

    public boolean getCode() {
        return code;
    }

    public List<MessageInfo> getMsglist() {
        return msglist;
    }
}
