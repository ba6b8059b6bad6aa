/*
 * One lock history record that sorts newest-first by time_stamp and equals another when value,
 * info_type, time_stamp and create_id all match. is_valid plays no part in either, so a HashSet
 * collapses records that differ only in validity.
 */
package com.ixnezo.clib;

import java.io.Serializable;

/**
 * 日志记录信息
 */
public class HtlHistory implements Serializable,Comparable<HtlHistory> {
	private static final long serialVersionUID = 1L;
	public boolean is_valid;
	public byte value;
	public byte info_type;
	public int time_stamp;
	public short create_id;
	public static final byte HTLLOCK_HISTORY_TYPE_LOCKONOFF = 1;
	public static final byte HTLLOCK_HISTORY_TYPE_LOWAC = 2;
	public static final byte HTLLOCK_HISTORY_TYPE_FORCELOCK = 3;
	public static final byte HTLLOCK_HISTORY_TYPE_DOORISOPEN = 4;
	public static final byte HTLLOCK_HISTORY_TYPE_ERRORINPUT = 5;
	public static final byte HTLLOCK_HISTORY_TYPE_HIJACK = 6;
	public static final byte HTLLOCK_HISTORY_TYPE_MANDLE = 7;
	
	@Override
	public int compareTo(HtlHistory another) {
		if (this.time_stamp > another.time_stamp)
		{
			return -1;//升序则返回1
		}
		else if (this.time_stamp == another.time_stamp)
		{
			return 0;
		}
		else
		{
			return 1;//升序则返回-1
		}
	}
	/**
	 * Uses the same four fields as equals, so equal records hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + create_id;
		result = prime * result + info_type;
		result = prime * result + time_stamp;
		result = prime * result + value;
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
		HtlHistory other = (HtlHistory) obj;
		if (create_id != other.create_id)
			return false;
		if (info_type != other.info_type)
			return false;
		if (time_stamp != other.time_stamp)
			return false;
		if (value != other.value)
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "HtlHistory [is_valid=" + is_valid + ", value=" + value
				+ ", info_type=" + info_type + ", time_stamp=" + time_stamp
				+ ", create_id=" + create_id + "]";
	}
	
	
	
}
