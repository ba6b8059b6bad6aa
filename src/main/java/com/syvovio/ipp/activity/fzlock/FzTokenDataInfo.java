package com.syvovio.ipp.activity.fzlock;

public class FzTokenDataInfo {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
