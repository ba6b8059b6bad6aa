/*
 * One notification setting keyed by type, carrying four on/off reminder flags. Equality and
 * hashing use all five fields, and the natural order is ascending type.
 */
package com.ixnezo.clib;

/**
 * 推送信息记录
 *
 */
public class HtlNoticeStat implements Comparable<HtlNoticeStat>{
	public boolean support_msg_remind;	//消息提醒// muery 1, setting 2
	public boolean support_remind;		//APP提醒// muery 1, setting 2
	public boolean support_tel_remind;	//短信提醒// muery 1, setting 2
	public boolean support_trouble_free;	//免打扰// muery 1, setting 2
	public byte type;					//// muery 1, setting 2
	
	/** APP*/
	public static final byte HTLLOCK_INFO_NOTICE_TYPE_APP = 1;
	/**
	 * These HISTORY_TYPE values sit one above HtlHistory's constants of the same names, because 1
	 * is taken by the APP notice type, so the two sets must not be mixed.
	 */
	public static final byte HTLLOCK_HISTORY_TYPE_LOCKONOFF = 2;
	public static final byte HTLLOCK_HISTORY_TYPE_LOWAC = 3;
	public static final byte HTLLOCK_HISTORY_TYPE_FORCELOCK = 4;
	public static final byte HTLLOCK_HISTORY_TYPE_DOORISOPEN = 5;
	public static final byte HTLLOCK_HISTORY_TYPE_ERRORINPUT = 6;
	public static final byte HTLLOCK_HISTORY_TYPE_HIJACK = 7;
	public static final byte HTLLOCK_HISTORY_TYPE_MANDLE = 8;
	
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode returns for true and false.
		result = prime * result + (support_msg_remind ? 1231 : 1237);
		result = prime * result + (support_remind ? 1231 : 1237);
		result = prime * result + (support_tel_remind ? 1231 : 1237);
		result = prime * result + (support_trouble_free ? 1231 : 1237);
		result = prime * result + type;
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HtlNoticeStat other = (HtlNoticeStat) obj;
		if (support_msg_remind != other.support_msg_remind)
			return false;
		if (support_remind != other.support_remind)
			return false;
		if (support_tel_remind != other.support_tel_remind)
			return false;
		if (support_trouble_free != other.support_trouble_free)
			return false;
		if (type != other.type)
			return false;
		return true;
	}
	/**
	 * Byte values widen to int before subtracting, so the result cannot overflow; type 2 against 5
	 * gives -3, which sorts 2 first.
	 */
	@Override
	public int compareTo(HtlNoticeStat another) {
		return this.type - another.type;
	}
	
}
