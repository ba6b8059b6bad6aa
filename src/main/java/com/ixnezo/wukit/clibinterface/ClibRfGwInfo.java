package com.ixnezo.wukit.clibinterface;

/**
 * Data of an RF gateway: the number of its slaves.
 */
public class ClibRfGwInfo {
	public int slave_count;
}
