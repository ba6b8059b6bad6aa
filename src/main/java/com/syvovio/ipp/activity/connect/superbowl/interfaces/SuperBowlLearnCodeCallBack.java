/*
 * Result of a learn-code request: a LearnCodeResponse on success, a message on failure.
 */
package com.syvovio.ipp.activity.connect.superbowl.interfaces;

import com.syvovio.ipp.activity.connect.superbowl.beans.LearnCodeResponse;

public interface SuperBowlLearnCodeCallBack {

    /**
     * 发送学码回调
     */
    public void learnCodeSuccess(LearnCodeResponse data);

    public void learnCodeFail(String failMsg);
}
