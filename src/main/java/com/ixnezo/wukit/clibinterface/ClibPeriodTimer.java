package com.ixnezo.wukit.clibinterface;

/**
 * A timer that keeps the plug in its onoff state for duration minutes.
 */
public class ClibPeriodTimer extends ClibBaseTimer {
	public short duration;
	public byte ext_data_type;
}
