package com.syvovio.ipp.activity.fzlock.bean;

/** Code (0 = success) and message of a door-lock cloud reply. */
public class FzRequestResult {
    protected int code;
    protected String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
