package com.syvovio.ipp.activity.chat.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the chat list: its item type (constant.MessageType: 1 text, 2 image, 3 audio), time,
 * text, whether it was sent by this user, its attachment and the time label ChatFragment decides.
 */
public class Message implements MultiItemEntity {
    private int itemType;
    private long time;
    private String content;
    private boolean send;
    private MsgAttachment attachment;
    private boolean showTime;
    private String timeStr;

    public Message(int itemType, long time, String content) {
        this.itemType = itemType;
        this.time = time;
        this.content = content;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }
}
