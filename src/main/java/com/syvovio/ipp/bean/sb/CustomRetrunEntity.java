package com.syvovio.ipp.bean.sb;

public class CustomRetrunEntity {
    private String param;

    public String getParam() {
        return param;
    }
}
