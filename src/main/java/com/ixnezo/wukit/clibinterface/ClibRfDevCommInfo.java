/*
 * Plain fields with no logic. BaseRfDev reads handle, master_handle, sn and both versions, and it
 * counts any nonzero online as online.
 */
package com.ixnezo.wukit.clibinterface;

/**
 * Common data of an RF slave.
 */
public class ClibRfDevCommInfo {
	public int master_handle;
	public int handle;
	public long sn;
	public String name;
	public int bindStat;
	public String soft_version;
	public String upgrade_version;
	public long other_master_sn;
	public int uptime;
	public int online;
	public int bind_error;
	public byte sub_type;
	public byte ext_type;
}
