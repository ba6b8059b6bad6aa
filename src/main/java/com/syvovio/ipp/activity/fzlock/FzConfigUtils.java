package com.syvovio.ipp.activity.fzlock;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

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
            // Returns an empty string when there is no Wi-Fi service or connection info. Android 6
            // and later give every app the same placeholder MAC, so the phone's own id stands in.
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if ("02:00:00:00:00:00".equals(wifiInfo.getMacAddress()) && androidId != null)
                return androidId;
            return wifiInfo.getMacAddress().replaceAll(":", "");
        } else {
            return "";
        }
    }
}
