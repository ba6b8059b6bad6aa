package com.syvovio.ipp.activity.cmm;

public class LockerRecorderResult {
    private String lockedMsglist;
    private String code;

    public String getLockedMsglist() {
        return lockedMsglist;
    }

    public String getCode() {
        return code;
    }
}
