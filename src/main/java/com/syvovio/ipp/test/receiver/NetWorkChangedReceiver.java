/*
 * Passes connectivity changes on to registered listeners. The first add or remove registers one
 * receiver for CONNECTIVITY_ACTION on the application context. Each broadcast computes the
 * connected state once and passes it to every listener in the static list.
 */
package com.syvovio.ipp.test.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.syvovio.ipp.test.AppTool;
import com.syvovio.ipp.test.CommonTool;
import com.syvovio.ipp.utils.WzTool;

import java.util.ArrayList;

public class NetWorkChangedReceiver {
	public static interface OnNetChangedListener {
		public void onNetChangeListener(boolean isOn);
	}

	static boolean isRegister;
	private static ArrayList<OnNetChangedListener> onNetChangedListeners = new ArrayList<OnNetChangedListener>();

	/**
	 * 网络是否已连接
	 */
	public static boolean onNetChanged(Context context) {
		// Any positive value from CommonTool.getNetState counts as connected; zero, a negative
		// value or an exception counts as disconnected.
		try {
			int netType = CommonTool.getNetState(context, true);
			if (netType > 0) {
				return true;
			}
		} catch (Exception e) {
			WzTool.log(e);
		}
		return false;
	}

	static void init() {
		if (!isRegister) {
			isRegister = true;
			AppTool.getApp().registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(final Context context, Intent intent) {
					if (onNetChangedListeners != null) {
						boolean isOn = onNetChanged(context);
						// Iterating over a copy lets a listener add or remove listeners during its
						// callback; an exception from one listener is logged and the rest still
						// run.
						for (OnNetChangedListener listener : new ArrayList<OnNetChangedListener>(onNetChangedListeners)) {
							try {
								listener.onNetChangeListener(isOn);
							} catch (Exception e) {
								WzTool.log(e);
							}
						}
					}
				}
			}, new IntentFilter( ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	public static void addOnNetChangeListener(OnNetChangedListener listener) {
		init();
		// Duplicate adds are ignored, so each listener gets at most one call per broadcast.
		if (onNetChangedListeners != null && !onNetChangedListeners.contains(listener)) {
			onNetChangedListeners.add(listener);
		}
	}

	public static void removeOnNetChangeListener(OnNetChangedListener listener) {
		init();
		if (onNetChangedListeners != null) {
			onNetChangedListeners.remove(listener);
		}
	}
}
