package com.ixnezo.wukit.clibinterface;

/**
 * A plug's timer: at hour:minute on the week days set in week (bit 0 Sunday), switch on or off.
 */
public class ClibBaseTimer {
	public byte id;
	public boolean enable;
	public byte hour;
	public byte minute;
	public boolean onoff;
	public byte week;
}
