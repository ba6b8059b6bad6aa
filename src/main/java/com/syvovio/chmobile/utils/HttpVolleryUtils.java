package com.syvovio.chmobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state for the pages. */
public class HttpVolleryUtils {

	/** "WIFI", "MOBILE" (the active network's type name), or "NONE" when nothing is connected. */
	public static String getNetWorkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		return info.getTypeName();
	}
}
