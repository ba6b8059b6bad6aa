package com.ixnezo.utils.LogHelp;

import android.util.Log;

/**
 * Log output of the device kit, under one tag.
 */
public class LogHelp {
	private static final String TAG = "wukit";

	public static void logDebug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void logError(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
