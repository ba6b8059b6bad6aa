/*
 * Callback pair reporting whether a requested permission was granted or refused.
 */
package com.syvovio.ipp.utils;

public interface SignalPermissionCallBack {
    /**
     * 申请成功
     */
    void grantedSuccess();
    /**
     * 申请失败
     */
    void grantedFail();
}
