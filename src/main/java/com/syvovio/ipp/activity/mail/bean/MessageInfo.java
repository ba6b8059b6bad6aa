package com.syvovio.ipp.activity.mail.bean;

public class MessageInfo implements java.io.Serializable {
    private String crtime;
    private String content;
    private String from;
    private int msgid;
    // 消息类型 (alarm, share, ...) and read state (0 unread, 1 read): the list page shows them and
    // sends them back as "type" and "readed" when a message is tapped
    private String msgtype;
    private int readed;

    public String getCrtime() {
        return crtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom() {
        return from;
    }

    public int getMsgid() {
        return msgid;
    }
}
