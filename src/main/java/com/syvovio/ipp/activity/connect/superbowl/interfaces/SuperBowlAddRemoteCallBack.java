/*
 * Filled by ControllerOperatePresenter.addRemote: success gets the response message, failure gets
 * the error text.
 */
package com.syvovio.ipp.activity.connect.superbowl.interfaces;

/**
 * 下载码库回调
 */
public interface SuperBowlAddRemoteCallBack {
   public void addSuccess(String message);

    public void addFail(String failMsg);
}
