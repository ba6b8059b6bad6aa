package com.ixnezo.clib;

/**
 * Electricity counted since begin_time.
 */
public class ElecItem {
	public int begin_time;
	public int elec;
}
