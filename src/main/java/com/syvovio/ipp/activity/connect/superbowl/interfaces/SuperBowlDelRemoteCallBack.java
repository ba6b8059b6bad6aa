/*
 * Filled by ControllerOperatePresenter.DelRemote with the response message or the error text.
 */
package com.syvovio.ipp.activity.connect.superbowl.interfaces;

public interface SuperBowlDelRemoteCallBack {
    public void delRemoteSuccess(String message);

    public void delRemoteFail(String failMsg);
}
