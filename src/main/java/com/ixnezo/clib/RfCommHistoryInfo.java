package com.ixnezo.clib;

/**
 * History records of an RF slave: the newest index, how many are kept, and the ones last read from index on.
 */
public class RfCommHistoryInfo {
	public int index_current;
	public int max_count;
	public int index;
	public RfCommHistoryItem[] items;
}
