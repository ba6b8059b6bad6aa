package com.syvovio.util;

import android.util.Base64;

/** Base64 text of the signatures. */
class Base64Util {

	static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
