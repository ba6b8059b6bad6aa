/*
 * Gives the pages network state and HTTP requests. getNetWorkType answers at once, while the
 * availability check and requests answer through successKey or failKey.
 */
package com.syvovio.chmobile.intf.net;

/** Network state and requests for the pages. */
public interface IChNativeNet {

	String getNetWorkType();

	void isNetWorkAvailable(String successKey, String failKey);

	void networkRequest(int timeoutMills, String methodType, String requestEncoding, String responseEncoding,
			String param, String contentType, String url, String successKey, String failKey);
}
