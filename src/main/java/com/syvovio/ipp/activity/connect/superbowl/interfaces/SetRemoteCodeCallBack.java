/*
 * Outcome of setting a remote's code; success has no payload, failure has a message.
 */
package com.syvovio.ipp.activity.connect.superbowl.interfaces;

public interface SetRemoteCodeCallBack {
    public void setRemoteCodeSuccess();

    public void setRemoteCodeFail(String failMsg);
}
