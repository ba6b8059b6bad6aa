package com.ixnezo.clib;

/**
 * A plug's timer as the library reports it; duration is set for period timers.
 */
public class Timer {
	public int id;
	public int hour;
	public int minute;
	public int week;
	public int duration;
	public boolean enable;
	public boolean onoff;

	/**
	 * The phone's time zone as whole hours from UTC, e.g. 8 for UTC+8.
	 */
	public static int getZone() {
		return java.util.TimeZone.getDefault().getRawOffset() / 3600000;
	}
}
