package com.ixnezo.wukit.clibinterface;

/**
 * A window of an RF slave's history: items from index, the newest being index_current, at most max_count kept.
 */
public class ClibRfSlaveHistory {
	public int index_current;
	public int max_count;
	public int index;
	public ClibRfSlaveHistoryItem[] items;
}
