/* Stand-in for the EasyLink Wi-Fi configuration SDK (a device; not served): "sends" the Wi-Fi settings until stopped or
 * until runSecond has passed; no device is in reach here to take them. Callbacks come on the main thread. */
package io.fogcloud.easylink.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.fogcloud.easylink.helper.EasyLinkCallBack;
import io.fogcloud.easylink.helper.EasyLinkParams;

public class EasyLink {

    public static final int ERROR_NO_SSID = 1;
    public static final int ERROR_NOT_RUNNING = 2;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable timeUp = () -> setSending(false);
    private boolean sending;

    public EasyLink(Context context) {
    }

    private synchronized void setSending(boolean value) {
        sending = value;
    }

    public synchronized boolean isSending() {
        return sending;
    }

    public void startEasyLink(EasyLinkParams params, final EasyLinkCallBack callback) {
        if (params.ssid == null || params.ssid.isEmpty()) {
            main.post(() -> callback.onFailure(ERROR_NO_SSID, "no ssid"));
            return;
        }
        setSending(true);
        main.removeCallbacks(timeUp);
        if (params.runSecond > 0) main.postDelayed(timeUp, params.runSecond);
        main.post(() -> callback.onSuccess(0, "sending to " + params.ssid));
    }

    public void stopEasyLink(final EasyLinkCallBack callback) {
        final boolean was = isSending();
        setSending(false);
        main.removeCallbacks(timeUp);
        main.post(() -> {
            if (was) callback.onSuccess(0, "stopped");
            else callback.onFailure(ERROR_NOT_RUNNING, "not running");
        });
    }
}
