/* Stand-in for the camera cloud SDK (a device service; not served): writes to the Android log. */
package com.videogo.util;

import android.util.Log;

public class LogUtil {

    private LogUtil() {
    }

    public static void debugLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void verboseLog(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void errorLog(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
