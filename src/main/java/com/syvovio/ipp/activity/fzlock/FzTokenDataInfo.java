package com.syvovio.ipp.activity.fzlock;

import java.io.Serializable;

public class FzTokenDataInfo implements Serializable {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
