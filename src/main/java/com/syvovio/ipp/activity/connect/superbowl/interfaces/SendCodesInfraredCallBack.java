/*
 * Reports whether infrared codes were sent; only the failure method carries a message.
 */
package com.syvovio.ipp.activity.connect.superbowl.interfaces;

/**
 * 对码回调
 */
public interface SendCodesInfraredCallBack {
    public void sendCodeInfraredSuccess();

    public void sendCodeInfraredFail(String failMsg);
}
