package com.syvovio.ipp.activity.htlock;

public class UserManageListResult {
    private String result;
    private String code;

    public String getResult() {
        return result;
    }

    public String getCode() {
        return code;
    }
}
