package com.syvovio.ipp.activity.mail.bean;

public class MessageInfo implements java.io.Serializable {
    private String crtime;
    private String content;
    private String from;
    private int msgid;

    public String getCrtime() {
        return crtime;
    }

    public String getContent() {
        return content;
    }

    public String getFrom() {
        return from;
    }

    public int getMsgid() {
        return msgid;
    }
}
