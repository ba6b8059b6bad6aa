package com.ixnezo.wukit.clibinterface;

/**
 * A lock's state: voice, language, power.
 */
public class ClibHtlLockStat {
	public byte lang;
	public boolean onoff;
	public byte vol;
	public byte battery;
}
