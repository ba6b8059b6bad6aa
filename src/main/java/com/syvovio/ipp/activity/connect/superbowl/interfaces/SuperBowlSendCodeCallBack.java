/*
 * Result of sending a code: untyped data on success, a message on failure.
 */
package com.syvovio.ipp.activity.connect.superbowl.interfaces;

public interface SuperBowlSendCodeCallBack {
    public void sendCodeSuccess(Object data);

    public void sendCodeFail(String failMsg);
}
