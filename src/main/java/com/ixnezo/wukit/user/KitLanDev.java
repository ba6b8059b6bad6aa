package com.ixnezo.wukit.user;

/**
 * A device found on the local network: its serial number and the library's handle for it.
 */
public class KitLanDev {
	public long dev_sn;
	public int handle;

	public KitLanDev(long dev_sn, int handle) {
		this.dev_sn = dev_sn;
		this.handle = handle;
	}
}
