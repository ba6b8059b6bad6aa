package com.syvovio.ipp.activity.esptouch.demo_activity;

import android.content.Context;

/**
 * SmartConfig 配网用的 Wi-Fi 名称
 */
public class EspWifiAdminSimple {

    private final Context mContext;

    public EspWifiAdminSimple(Context context) {
        mContext = context;
    }

    /**
     * 配网包里用的 SSID: 去掉系统给 SSID 加的引号, 如 "\"Home\"" 为 "Home"
     */
    public String getWifiConnectedSsidAscii(String ssid) {
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
