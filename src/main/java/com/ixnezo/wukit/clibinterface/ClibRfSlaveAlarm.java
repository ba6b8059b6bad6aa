package com.ixnezo.wukit.clibinterface;

/**
 * The last alarm of an RF slave.
 */
public class ClibRfSlaveAlarm {
	public int record_time;
	public int type;
	public int value;
}
