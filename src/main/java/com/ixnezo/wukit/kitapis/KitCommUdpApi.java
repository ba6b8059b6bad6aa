package com.ixnezo.wukit.kitapis;

/**
 * What a device on the common UDP protocol has reported and supports.
 */
public interface KitCommUdpApi {
	boolean isDataValid(int devHandle);

	boolean isSysVersionValid(int devHandle);

	boolean isSupprotStmUpdate(int devHandle);

	boolean isSupportReset(int devHandle);

	boolean isSupportWifiSet(int devHandle);
}
