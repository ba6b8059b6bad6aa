package com.syvovio.ipp.bean;

/** The code ("1000" = success) and message that every reply of the app server carries. */
public class BaseResult {
    public String code;
    public String msg;

    public BaseResult() {
    }

    public BaseResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
