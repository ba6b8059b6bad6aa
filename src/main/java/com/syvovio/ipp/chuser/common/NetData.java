package com.syvovio.ipp.chuser.common;

/** One entry of a cloud reply's error list: the device it concerns and its result code. */
public class NetData {
    private String id;
    private String code;

    public NetData(String id, String code) {
        this.id = id;
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }
}
