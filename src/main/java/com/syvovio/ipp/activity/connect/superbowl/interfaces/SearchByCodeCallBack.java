/*
 * Result of a code search: a key data string on success, a message on failure.
 */
package com.syvovio.ipp.activity.connect.superbowl.interfaces;

/**
 * 对码回调
 */
public interface SearchByCodeCallBack {
    public void SearchSuccess(String keysData);

    public void SearchFail(String failMsg);
}
