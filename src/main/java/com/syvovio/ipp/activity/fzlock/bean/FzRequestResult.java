package com.syvovio.ipp.activity.fzlock.bean;

public class FzRequestResult {
    private int code;

    public int getCode() {
        return code;
    }
}
