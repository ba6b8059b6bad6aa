package com.ixnezo.wukit.clibinterface;

/**
 * Electricity counted since begin_time.
 */
public class ClibElecItem {
	public int begin_time;
	public int elec;
}
