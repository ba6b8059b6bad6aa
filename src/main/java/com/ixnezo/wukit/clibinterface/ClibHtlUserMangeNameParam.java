package com.ixnezo.wukit.clibinterface;

/**
 * The name of a lock user.
 */
public class ClibHtlUserMangeNameParam {
	public short index;
	public String name;
}
