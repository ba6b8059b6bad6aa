/*
 * Used by ControllerOperatePresenter.reNameRemote; success carries no payload.
 */
package com.syvovio.ipp.activity.connect.superbowl.interfaces;

public interface SuperBowlSetRemoteNameCallBack {
    public void setNameSuccess();

    public void setNameFail(String failMsg);
}
