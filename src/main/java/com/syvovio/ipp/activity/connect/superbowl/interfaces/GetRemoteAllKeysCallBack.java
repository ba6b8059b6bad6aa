/*
 * Receives the "data" string that GetRemoteAllKeysPresenter extracts, or a failure message.
 */
package com.syvovio.ipp.activity.connect.superbowl.interfaces;

public interface GetRemoteAllKeysCallBack {
    void getRemoteAllKeysSuccess(String result);

    void getRemoteAllKeysFail(String failMsg);
}
