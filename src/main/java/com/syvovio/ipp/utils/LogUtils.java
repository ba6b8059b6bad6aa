package com.syvovio.ipp.utils;

import android.util.Log;

/**
 * Log helper: every call goes to android.util.Log under the caller's tag while logging is on.
 */
public class LogUtils {
    public static boolean isDebug = true;

    public static void v(String tag, String msg) {
        if (isDebug) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (isDebug) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }
}
