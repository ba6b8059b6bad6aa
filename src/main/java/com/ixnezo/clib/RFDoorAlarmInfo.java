package com.ixnezo.clib;

/**
 * The last alarm of a door magnet.
 */
public class RFDoorAlarmInfo {
	public byte info_type;
	public byte value;
	public int time_stamp;
}
