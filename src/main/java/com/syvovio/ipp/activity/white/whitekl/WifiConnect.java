/*
 * Wraps the system WifiManager, taken from the application context, to read the phone's current
 * Wi-Fi IPv4 address.
 */
package com.syvovio.ipp.activity.white.whitekl;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * 手机当前 Wi-Fi 连接的信息 (白电配网时用来算出局域网的广播地址)
 */
public class WifiConnect {

    private final WifiManager wifiManager;

    public WifiConnect(Context context) {
        // The application context keeps the manager from holding on to an activity.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** 手机在 Wi-Fi 中的 IP, 如 "192.168.1.5"; 未连接时为 "0.0.0.0" */
    public String getLocalIP() {
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        // getIpAddress packs the lowest octet first, so 0x0501A8C0 gives 192.168.1.5. The & 0xFF
        // also removes the sign bits that >> copies in.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
