package com.syvovio.ipp.activity.mail.bean;

public class NewMsgCount {
    private int count;
    private int isalarm;

    public int getCount() {
        return count;
    }

    public int getIsalarm() {
        return isalarm;
    }
}
