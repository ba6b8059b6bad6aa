package com.ixnezo.clib;

/**
 * A lock's temporary password, valid for time minutes and cnt uses.
 */
public class HtlSetPinParam {
	public String pwd;
	public short time;
	public byte cnt;
}
