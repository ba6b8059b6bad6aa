package com.syvovio.ipp.bean;

public class BaseResult {
    public String code;

    public String getCode() {
        return code;
    }
}
