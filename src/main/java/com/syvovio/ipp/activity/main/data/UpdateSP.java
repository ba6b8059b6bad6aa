/*
 * A lazily created singleton that holds a context together with fixed preference values: a file
 * name, an access mode and two key names. getInstance keeps the first context it receives, and
 * later calls return that same instance and ignore their argument.
 */
package com.syvovio.ipp.activity.main.data;

import android.content.Context;

import java.io.Serializable;

public class UpdateSP implements Serializable {
	private Context context;
	private static UpdateSP updateSP;
	private static final String PREFERENCE_NAME = "DOWNLOAD_PREFERENCE";
	/**
	 * Callers can read this mode through getMode when opening the preference file named by
	 * getPreferenceName.
	 */
	private static final int MODE = Context.MODE_APPEND;
	private UpdateSP(Context context) {
		super();
		this.context = context;
	}

	public static UpdateSP getInstance(Context context) {
		if (updateSP == null) {
			updateSP = new UpdateSP(context);
		}
		return updateSP;
		
	}

	public static int getMode() {
		return MODE;
	}

	public static String getPreferenceName() {
		return PREFERENCE_NAME;
	}

	
	/**
	 * Key names for a stored download id and notification id, exposed through the two getters
	 * below.
	 */
	private static final String downLoadIDStore = "DOWNLOADID";
	private static final String notifyIDStore = "NOTIFYID";


	public static String getDownloadidstore() {
		return downLoadIDStore;
	}

	public static String getNotifyidstore() {
		return notifyIDStore;
	}



}
