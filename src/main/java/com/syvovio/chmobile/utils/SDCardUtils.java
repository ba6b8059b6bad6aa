/*
 * Tells whether external storage can be used, judged by Environment's storage state.
 */
package com.syvovio.chmobile.utils;

import android.os.Environment;

/** External storage state. */
public class SDCardUtils {

	public static boolean isSDCardEnable() {
		// Only MEDIA_MOUNTED counts, so a read-only mount (MEDIA_MOUNTED_READ_ONLY) gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
