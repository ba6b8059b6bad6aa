package com.syvovio.ipp.activity.esptouch;

import java.net.InetAddress;

/**
 * 一台设备的配网结果: 是否成功, 是否被取消, 设备的 BSSID 和它在新网络里的地址
 */
public interface IEsptouchResult {

    boolean isSuc();

    String getBssid();

    boolean isCancelled();

    InetAddress getInetAddress();
}
