/*
 * Callback contract that EsptouchTask uses to report each device as soon as it is found.
 */
package com.syvovio.ipp.activity.esptouch;

/**
 * 每有一台设备应答配网就回调一次 (在配网线程上)
 */
public interface IEsptouchListener {

    void onEsptouchResultAdded(IEsptouchResult result);
}
