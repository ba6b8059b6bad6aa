package com.ixnezo.clib;

/**
 * An appliance object of a device; dev_type tells its kind.
 */
public class Equipment extends Obj {
	public int dev_type;
}
