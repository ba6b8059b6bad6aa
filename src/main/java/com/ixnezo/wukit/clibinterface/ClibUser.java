package com.ixnezo.wukit.clibinterface;

/**
 * A login to a device: its serial number as user name and its password; the library fills in the handle and the device type.
 */
public class ClibUser {
	public String username;
	public String passwd;
	public int user_handle;
	public int sub_type;
	public int ext_type;
}
