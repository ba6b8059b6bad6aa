/*
 * Thin wrapper that sends a Wi-Fi network's SSID and password through the EasyLink library and
 * later stops the run. The constructor stores the EasyLink object, the run length and the sleep
 * time, and startEl copies the last two into each EasyLinkParams. Both calls report success or
 * failure only to the log.
 */
package com.syvovio.ipp.utils;

import android.util.Log;

import io.fogcloud.easylink.api.EasyLink;
import io.fogcloud.easylink.helper.EasyLinkCallBack;
import io.fogcloud.easylink.helper.EasyLinkParams;

public class EasylinkManager {
    private static EasylinkManager mInstance;
    /**
     * These defaults are always overwritten by the constructor, the only one, so startEl uses the
     * caller's values.
     */
    private int runSecond = 60000;
    private int sleepTime = 10;
    private EasyLink elink;

    public EasylinkManager(EasyLink easyLink, int second, int sleep) {
        runSecond = second;
        sleepTime = sleep;
        elink = easyLink;
    }


    public void startEl(String SSID, String password) {

        EasyLinkParams params = new EasyLinkParams();
        params.ssid = SSID;
        params.password = password;
        params.runSecond = runSecond;
        params.sleeptime = sleepTime;
        // The callback only logs the code and message; callers of startEl get no result back.
        elink.startEasyLink(params, new EasyLinkCallBack() {
            @Override
            public void onSuccess(int code, String message) {
                Log.e("TAG", code + message);
            }

            @Override
            public void onFailure(int code, String message) {
                Log.e("TAG", code + message);
            }
        });
    }

    public void stopEl() {
        // Stopping goes through the same EasyLink instance as startEl, and its outcome is logged
        // at debug level.
        elink.stopEasyLink(new EasyLinkCallBack() {
            @Override
            public void onSuccess(int code, String message) {
                Log.d("TAG", code + message);
            }

            @Override
            public void onFailure(int code, String message) {
                Log.d("TAG", code + message);
            }
        });
    }


}
