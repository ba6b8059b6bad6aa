/* Stand-in for the device kit's native library (LanDevInfo): sending Wi-Fi settings to a device
 * in AP mode over the phone's hotspot. No such device exists here, so nothing answers. */
package com.ixnezo.clib;

public class LanDevInfo {
	/**
	 * Sends ssid and password to the device on the phone's hotspot; 0 when it took them. With no
	 * device in AP mode the send fails.
	 */
	public static int startPhoneWlanconfig(String ssid, String passwd, int authType) {
		return CLib.RS_ERROR;
	}
}
