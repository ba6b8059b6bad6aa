package com.ixnezo.clib;

/**
 * Start parameters of the native library.
 */
public class SdkInitParam {
	public int app_type;
	public int app_id;
	public int vvid;
	public int timezone;
	public String dir;
	public String priv_dir;
	public String phone_desc;
	public String server_ip;
	public byte[] uuid;
	public byte[] app_ver;
}
