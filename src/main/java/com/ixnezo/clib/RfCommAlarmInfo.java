package com.ixnezo.clib;

/**
 * The last alarm of an RF slave.
 */
public class RfCommAlarmInfo {
	public int record_time;
	public int type;
	public int value;
}
