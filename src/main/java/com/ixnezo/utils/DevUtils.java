/*
 * Builds a device label "BRAND-PRODUCT" with spaces turned into hyphens, e.g. "ab c" and "d" give
 * "ab-c-d", or "Android" when both are empty.
 */
package com.ixnezo.utils;

import android.os.Build;
import android.text.TextUtils;

public class DevUtils {

	public static String getPhoneDesc() {
		if(TextUtils.isEmpty(Build.BRAND) && TextUtils.isEmpty(Build.PRODUCT)){
			return "Android";
		}else{
			return (String.valueOf(Build.BRAND) + '-' + Build.PRODUCT).replace(" ", "-");
		}
	}
	
	

}
