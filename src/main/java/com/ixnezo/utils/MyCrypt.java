package com.ixnezo.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest helpers of the kit.
 */
public class MyCrypt {
	/**
	 * MD5 of the first len bytes of data, as lower-case hex.
	 */
	public static String encodeByMd5(byte[] data, int len) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(data, 0, len);
		StringBuilder sb = new StringBuilder();
		for (byte b : md.digest()) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
