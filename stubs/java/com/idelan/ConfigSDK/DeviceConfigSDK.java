/* Stand-in for the DeLan smart-socket SDK (a device cloud; not served): one-key Wi-Fi configuration. It starts and stops
 * as asked; no socket is in reach here, so none reports that it took the settings. */
package com.idelan.ConfigSDK;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.idelan.BasicSDK.ConfigResponseDevice;
import com.idelan.BasicSDK.ResponseMethod;

public class DeviceConfigSDK {

    public static final int ERROR_ALREADY_RUNNING = 1;
    private static DeviceConfigSDK instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private ConfigResponseDevice listener;

    private DeviceConfigSDK() {
    }

    public static synchronized DeviceConfigSDK getInstance(Context context) {
        if (instance == null) instance = new DeviceConfigSDK();
        return instance;
    }

    public synchronized void link_start(String ssid, String password, String key, int timeoutSeconds,
                                        final ResponseMethod<Object> result, ConfigResponseDevice listener) {
        final boolean running = this.listener != null;
        if (!running) this.listener = listener;
        main.post(() -> {
            if (running) result.failure(ERROR_ALREADY_RUNNING);
            else result.success(0, null);
        });
    }

    public synchronized void link_stop(final ResponseMethod<Object> result) {
        listener = null;
        main.post(() -> result.success(0, null));
    }
}
