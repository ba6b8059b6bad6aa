package com.syvovio.ipp.activity.mail.bean;

public class CloseMessageResult {
    private int onoff;

    public int getOnoff() {
        return onoff;
    }
}
