package com.ixnezo.wukit.clibinterface;

/**
 * The picture of a lock user.
 */
public class ClibHtlUserManagePicParam {
	public short index;
	public byte pic_id;
}
