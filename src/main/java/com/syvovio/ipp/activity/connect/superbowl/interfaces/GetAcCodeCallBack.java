/*
 * Reports an AC code lookup: startCode on success, a message on failure.
 */
package com.syvovio.ipp.activity.connect.superbowl.interfaces;

public interface GetAcCodeCallBack {
    public void getAcCodeSuccess(String startCode);

    public void getAcCodeFail(String msg);

}
