/*
 * One serializable history row, with TYPE_*, VALUE_* and EX_TYPE_* constants for its fields.
 * Identity rests on index, timestamp and type alone. equals and hashCode ignore value, ex_type,
 * ex_value and valid, so two rows that differ only there collapse in a HashSet or match in
 * List.remove.
 */
package com.ixnezo.clib;

import java.io.Serializable;

public class RfCommHistoryItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public int index;
	/**
	 * Some TYPE_* constants reuse values: TYPE_HTL_LOCK_ONOFF is 5 like TYPE_YT_INBREAK, and
	 * TYPE_DOOR_UNLOCK is 6 like TYPE_YT_DOORBELL, so type alone cannot tell those apart.
	 */
	public byte type;
	public byte value;

	/**
	 * EX_TYPE_POWER_* and EX_TYPE_LOCK_* both start at 1, so ex_type only has meaning together
	 * with type.
	 */
	public byte ex_type;
	public byte ex_value;

	public int timestamp;
	/**
	 * Left out of the fields equals and hashCode use, so validity does not affect duplicate
	 * detection.
	 */
	public boolean valid;

	// #define RF_DOOR_TYPE_ONOFF (0) /*#区分上次命令开关和主动触发开关*/
	public static final byte TYPE_DOOR_ONOFF = 0;
	// #define RF_DOOR_TYPE_DISORY_DOOR (1)
	public static final byte TYPE_FORCE_DOOR = 1;
	// #define RF_DOOR_TYPE_DISORY_LOCK (2)
	public static final byte TYPE_FORCE_LOCK = 2;
	// #define RF_DOOR_TYPE_LOW_POWER (3) /*# 低电池电量*/
	public static final byte TYPE_LOW_POWER = 3;
	// #define RF_DOOR_TYPE_LOCK (4)//上锁记录，主要是安防里面有点区分
	public static final byte TYPE_LOCK_ONOFF = 4;
	// #define RF_DOOR_TYPE_YT_INBREAK (5)//发现有人入侵
	public static final byte TYPE_YT_INBREAK = 5;
	// #define RF_DOOR_TYPE_YT_DOORBELL (6)//有人门铃叫门
	public static final byte TYPE_YT_DOORBELL = 6;
	// # define YT_PWD_ERROR (7) /*# 密码验证失败*/
	public static final byte TYPE_PWD_ERROR = 7;
	// #define RF_DOOR_TYPE_HIJACK (8) //劫持
	public static final byte TYPE_HIJACK = 8;
	// # define RF_DOOR_TYPE_MANDLE (9) //说明书未涉及
	public static final byte TYPE_MECHANICAL = 9;
	// 卡验证失败
	public static final byte TYPE_CARD_ERROR = 11;
	// 指纹验证失败
	public static final byte TYPE_FINGER_ERROR = 10;
	// # define YT_LOCK_ONOFF (13) /*# 上锁记录,但是musec上锁记录带有开关门属性, 故而仅限于安防*/
	public static final byte TYPE_HTL_LOCK_ONOFF = 5;
	// # define RF_DOOR_TYPE_UNLOCK (14) /*# 开锁记录，仅发生在musec*/
	public static final byte TYPE_DOOR_UNLOCK = 6;

	/*------------------------value-----------------------*/
	public static final byte VALUE_FALSE = 0;
	public static final byte VALUE_TRUE = 1;

	// YT_PWD_ERROR 错误次数
	// YT_CARD_ERROR错误次数
	public static final byte VALUE_YT_PWD_ERROR = 14;
	public static final byte VALUE_YT_CARD_ERROR = 10;
	public static final byte VALUE_YT_FINGER_ERROR = 17;

	/*------------------------ex_type-----------------------*/

	// #define LC_POWER_SORT_LOW (1)//低电
	public static final byte EX_TYPE_POWER_LOW = 1;
	// #define LC_POWER_SORT_EMPTY (2)//没电
	public static final byte EX_TYPE_POWER_EMPTY = 2;

	// #define RF_DOOR_TYPE_LOCK_APP (1)
	public static final byte EX_TYPE_LOCK_APP = 1;
	// #define RF_DOOR_TYPE_LOCK_REMOTE (2)
	public static final byte EX_TYPE_LOCK_REMOTER = 2;
	// #define RF_DOOR_TYPE_LOCK_PHYSICAL (3)
	public static final byte EX_TYPE_LOCK_MANUAL = 3;
	// #define RF_DOOR_TYPE_LOCK_WIFI (4)
	public static final byte EX_TYPE_LOCK_WIFI = 4;
	// #define RF_DOOR_TYPE_LOCK_SYSTEM (5)
	public static final byte EX_TYPE_LOCK_SYSTEM = 5;

	public static final int DEVICE_TYPE_MAGNET_DOORLOCK = 1;
	public static final int DEVICE_TYPE_SECURITY = 2;
	public static final int DEVICE_TYPE_DETECTED = 3;

	/**
	 * Combines the same three fields that equals checks; the byte type widens with its sign, so a
	 * negative byte adds a negative term.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + index;
		result = prime * result + timestamp;
		result = prime * result + (int) type;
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
		RfCommHistoryItem other = (RfCommHistoryItem) obj;
		if (index != other.index)
			return false;
		if (timestamp != other.timestamp)
			return false;
		if (type != other.type)
			return false;
		return true;
	}

	/**
	 * Lists every field, including those equals ignores, which helps tell apart rows that compare
	 * equal.
	 */
	@Override
	public String toString() {
		return "RfCommHistoryItem [index=" + index + ", type=" + type
				+ ", value=" + value + ", ex_type=" + ex_type + ", ex_value="
				+ ex_value + ", timestamp=" + timestamp + ", valid=" + valid
				+ "]";
	}

}
