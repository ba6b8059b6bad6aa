package com.ixnezo.clib;

/**
 * A login and the devices it reaches (one for a device login).
 */
public class UserInfo {
	public int user_handle;
	public String username;
	public DevInfo[] dev;
}
