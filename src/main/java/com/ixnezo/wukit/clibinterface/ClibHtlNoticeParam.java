package com.ixnezo.wukit.clibinterface;

/**
 * A notice setting for a lock: the notice type (1 to 6), plus 16 to switch it on.
 */
public class ClibHtlNoticeParam {
	public byte sbit_temp;
}
