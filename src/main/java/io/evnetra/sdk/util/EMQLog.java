/*
 * Sends debug and error lines to Android's Log under "EMQ" or the caller's tag; String.valueOf
 * turns a null message into the text "null".
 */
package io.evnetra.sdk.util;

import android.util.Log;

/**
 * Log output of the push client.
 */
public class EMQLog {
    private static final String TAG = "EMQ";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
