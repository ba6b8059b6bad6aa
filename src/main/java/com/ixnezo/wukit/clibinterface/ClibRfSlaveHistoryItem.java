package com.ixnezo.wukit.clibinterface;

/**
 * One history record of an RF slave.
 */
public class ClibRfSlaveHistoryItem {
	public byte type;
	public byte value;
	public byte ex_type;
	public byte ex_value;
	public int timestamp;
	public boolean valid;
}
