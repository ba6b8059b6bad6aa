package com.ixnezo.wukit.clibinterface;

/**
 * Binds a lock user (index) to a password set (pindex).
 */
public class ClibHtlUserManageBindParam {
	public short index;
	public short pindex;
}
