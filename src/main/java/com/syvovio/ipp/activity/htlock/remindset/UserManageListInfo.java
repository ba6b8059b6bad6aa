package com.syvovio.ipp.activity.htlock.remindset;

public class UserManageListInfo {
    private String datas;
    private String name;
    private String method;

    public String getDatas() {
        return datas;
    }

    public String getName() {
        return name;
    }

    public String getMethod() {
        return method;
    }
}
