package com.ixnezo.wukit.support_devs;

/**
 * A slave of a gateway as the gateway lists it: its handle and type.
 */
public class RfSlaveDigest {
	public int handle;
	public byte dev_type;
	public byte ext_type;
}
