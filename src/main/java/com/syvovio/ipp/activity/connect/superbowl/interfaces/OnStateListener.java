/*
 * Three no-argument state notifications: continue, stop and finish.
 */
package com.syvovio.ipp.activity.connect.superbowl.interfaces;

public interface OnStateListener {
    /**
     * 继续
     */
    void onContinue();

    /**
     * 停止
     */
    void onStop();

    /**
     * 结束
     */
    void onFinish();
}
