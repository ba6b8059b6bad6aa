package com.ixnezo.wukit.clibinterface;

/**
 * A device found on the local network; sm_success_time is the seconds from the start of smart config until it came up, or 0.
 */
public class ClibLanDevInfo {
	public long dev_sn;
	public int handle;
	public int sm_success_time;
}
