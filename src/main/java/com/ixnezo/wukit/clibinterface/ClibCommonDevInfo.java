/*
 * Plain fields with no logic. BaseWifiDev reads handle, sn and is_online, and BaseKit.getLastErr
 * returns last_err.
 */
package com.ixnezo.wukit.clibinterface;

/**
 * Common data of a Wi-Fi device.
 */
public class ClibCommonDevInfo {
	/**
	 * BaseWifiDev.getHandle returns this value, so its library calls, such as rename, are
	 * addressed by it.
	 */
	public int handle;
	public long sn;
	public String name;
	public String nickname;
	public String passwd;
	public byte sub_type;
	public byte ext_type;
	public boolean is_login;
	public boolean is_online;
	public boolean can_bind_phone;
	public boolean is_support_la;
	public int last_err;
	public byte login_type;
	public byte net_type;
	public String vendor_id;
	public String vendor_url;
}
