package com.syvovio.ipp.activity.htlock;

import com.syvovio.ipp.activity.htlock.remindset.UserManageListInfo;

import java.util.List;

public class UserManageListResult {
    private List<UserManageListInfo> result;
    private String code;

    public List<UserManageListInfo> getResult() {
        return result;
    }

    public String getCode() {
        return code;
    }
}
