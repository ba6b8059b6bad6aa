/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as 32 lowercase hex
 * characters, two per byte, using a lookup table.
 */
package com.syvovio.util;

import java.security.MessageDigest;

public class Md5Utils {
	private static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	public static String toHex(byte[] digest) {
		StringBuilder builder = new StringBuilder();
		for (byte b : digest) {
			builder.append(byteToHex(b));
		}
		return builder.toString();
	}

	private static String byteToHex(byte b) {
		// Maps a signed byte into 0..255, e.g. -1 becomes 255 and then "ff", and 10 becomes "0a".
		int n = b;
		if (n < 0) {
			n = 256 + n;
		}
		int d1 = n / 16;
		int d2 = n % 16;
		return HEX_DIGITS[d1] + HEX_DIGITS[d2];
	}

	public static String md5(String data) {
		MessageDigest msgDigest;
		try {
			msgDigest = MessageDigest.getInstance("MD5");
			msgDigest.update(data.getBytes("UTF-8"));
			byte[] digest = msgDigest.digest();
			data = toHex(digest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
}
