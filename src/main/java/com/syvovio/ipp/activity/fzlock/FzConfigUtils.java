package com.syvovio.ipp.activity.fzlock;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.syvovio.ipp.activity.fzlock.mqttmanager.FzMqttConfig;

public class FzConfigUtils implements FzMqttConfig {

    private Context context;
    private static FzConfigUtils instance;

    private FzConfigUtils(Context context) {
        this.context = context;
    }

    public static FzConfigUtils getInstance(Context context) {
        // Only the application context is kept, so the singleton never holds an activity. Later
        // calls ignore their context argument.
        if (instance == null)
            instance = new FzConfigUtils(context.getApplicationContext());
        return instance;
    }

    public String getMacAddress() {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm == null ? null : wm.getConnectionInfo();
        if (wifiInfo != null) {
            // Colons are stripped because the result becomes the MQTT client id and topic suffix.
            // Returns an empty string when there is no Wi-Fi service or connection info.
            return wifiInfo.getMacAddress().replaceAll(":", "");
        } else {
            return "";
        }
    }
}
