/*
 * Callback pair for adding a custom remote; each method receives a string.
 */
package com.syvovio.ipp.activity.connect.superbowl.interfaces;

public interface AddCustomRemoteCallBack {
    public void addCustomRemoteSuccess(String result);

    public void addCustomRemoteFail(String failMsg);
}
