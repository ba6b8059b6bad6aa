package com.ixnezo.wukit.clibinterface;

/**
 * A user of a lock.
 */
public class ClibHtlUserManageStat {
	public short index;
	public short pindex;
	public short create_id;
	public byte pic_id;
	public String name;
	public boolean is_close_stat_reminder;
}
