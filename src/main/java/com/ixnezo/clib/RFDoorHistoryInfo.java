/*
 * One door history entry that sorts newest-first by time_stamp and equals another when value,
 * info_type, time_stamp, ex_type and ex_value all match. is_valid is left out of both equals and
 * hashCode.
 */
package com.ixnezo.clib;

public class RFDoorHistoryInfo implements Comparable<RFDoorHistoryInfo>{
	public boolean value;
	public byte info_type;
	public int time_stamp;
	
	public byte ex_type;
	public byte ex_value;
	
	public boolean is_valid;
	
	public static final byte HISORY_TYPE_ONOFF = 0;
	public static final byte HISORY_TYPE_DISTORY_DOOR = 1;
	public static final byte HISORY_TYPE_DISTORY_LOCK = 2;
	public static final byte HISORY_TYPE_LOW_POWER = 3;
	public static final byte HISORY_TYPE_LOCK = 4;
	
	
	/**
	 * The TYPE_CTRL_LOCK_* and TYPE_POWER_* groups both start at 1, so an ex_type value only has
	 * meaning together with info_type.
	 */
	public static final byte TYPE_CTRL_LOCK_APP = 1;
	public static final byte TYPE_CTRL_LOCK_REMOTE = 2;
	public static final byte TYPE_CTRL_LOCK_PHYSICAL= 3;
	public static final byte TYPE_CTRL_LOCK_WIFI = 4;
	public static final byte TYPE_CTRL_LOCK_SYSTEM = 5;
	
	public static final byte TYPE_POWER_LOW = 1;
	public static final byte TYPE_POWER_EMPTY = 2;
	
	/**
	 * Hashes exactly the five fields that equals compares, mapping the boolean value to 1231 or
	 * 1237 as Boolean.hashCode does.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ex_type;
		result = prime * result + ex_value;
		result = prime * result + info_type;
		result = prime * result + time_stamp;
		result = prime * result + (value ? 1231 : 1237);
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
		RFDoorHistoryInfo other = (RFDoorHistoryInfo) obj;
		if (ex_type != other.ex_type)
			return false;
		if (ex_value != other.ex_value)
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
		return "RFDoorHistoryInfo [value=" + value + ", info_type="
				+ info_type + ", time_stamp=" + time_stamp + ", ex_type="
				+ ex_type + ", ex_value=" + ex_value + "]";
	}
	@Override
	public int compareTo(RFDoorHistoryInfo another) {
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
}
