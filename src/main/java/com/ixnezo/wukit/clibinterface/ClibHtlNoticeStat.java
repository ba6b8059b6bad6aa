package com.ixnezo.wukit.clibinterface;

/**
 * How a lock notice of one type reaches the user.
 */
public class ClibHtlNoticeStat {
	public byte type;
	public boolean support_remind;
	public boolean support_msg_remind;
	public boolean support_tel_remind;
	public boolean support_trouble_free;
}
