package com.syvovio.ipp.activity.ygg.bean;

/** The code ("1000" = success) of a fresh-air cloud reply. */
public class FreshAirBaseBean {
    private String code;

    public String getCode() {
        return code;
    }
}
