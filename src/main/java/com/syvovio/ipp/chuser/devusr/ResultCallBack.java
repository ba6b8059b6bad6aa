package com.syvovio.ipp.chuser.devusr;

/** Receives the result of an asynchronous device-user cloud call, with the call's name. */
public interface ResultCallBack {
    void onResult(String url, DevUsrNetData result);
}
