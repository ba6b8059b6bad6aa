package com.syvovio.clound.account.model;

/** HTTP status (0 when no answer came) and body of one account server request. */
public class HttpBaseStats {
    public int code;
    public String msg;

    public String getmsg() {
        return msg;
    }
}
