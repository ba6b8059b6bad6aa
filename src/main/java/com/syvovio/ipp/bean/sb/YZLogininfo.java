package com.syvovio.ipp.bean.sb;

/** The life-service account of the logged-in user. */
public class YZLogininfo {
    private String userid;
    private String usertoken;

    public String getUserid() {
        return userid;
    }

    public String getUsertoken() {
        return usertoken;
    }
}
