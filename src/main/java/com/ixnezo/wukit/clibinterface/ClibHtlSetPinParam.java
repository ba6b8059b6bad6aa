package com.ixnezo.wukit.clibinterface;

/**
 * A temporary lock password, valid for time minutes and cnt uses.
 */
public class ClibHtlSetPinParam {
	public String pwd;
	public short time;
	public byte cnt;
}
