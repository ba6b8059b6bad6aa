package com.ixnezo.utils;

/**
 * Formatting helpers of the kit.
 */
public class MyUtils {
	/**
	 * A serial number as shown to the user: its decimal digits in groups of three from the left,
	 * for example 123456789 gives "123 456 789".
	 */
	public static String formatSnShow(long sn) {
		String s = String.valueOf(sn);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			if (i > 0 && i % 3 == 0) {
				sb.append(' ');
			}
			sb.append(s.charAt(i));
		}
		return sb.toString();
	}
}
