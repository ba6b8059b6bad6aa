/* Stand-in for the camera cloud SDK (a device service; not served): putting a camera on Wi-Fi through its hotspot. */
package com.videogo.wificonfig;

public class APWifiConfig {

    public abstract static class APConfigCallback {
        public abstract void onSuccess();

        public abstract void onErrorNew(ConfigWifiErrorEnum errorEnum);

        public abstract void OnError(int statusCode);
    }
}
