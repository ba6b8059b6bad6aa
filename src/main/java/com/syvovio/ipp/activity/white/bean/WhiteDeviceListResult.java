package com.syvovio.ipp.activity.white.bean;

public class WhiteDeviceListResult {
    private String datalist;

    public String getDatalist() {
        return datalist;
    }
}
