package com.ixnezo.clib;

/**
 * What a device on the common UDP protocol reports and supports.
 */
public class CommUdpInfo {
	public boolean is_stat_info_valid;
	public boolean is_system_info_valid;
	public boolean is_support_stm_upgrade;
	public boolean is_support_reset;
	public boolean is_support_set_wifi;
	public short elec_ajust_value;
}
