package com.syvovio.ipp.activity.fzlock;

import com.syvovio.ipp.activity.fzlock.bean.FzRequestResult;

/** The door-lock cloud's reply to a sign-in: code, message and the access token. */
public class FzTokenResult extends FzRequestResult {
    private FzTokenDataInfo data;

    public FzTokenDataInfo getData() {
        return data;
    }
}
