package com.ixnezo.clib;

/**
 * 蓝牙门锁状态
 */
public class HtlLockStat {
	public byte lang;	//0 短（默认） 1 长
	public boolean onoff;	//false 关闭（默认） true 打开
	public byte vol;		//0 禁音   1.2.3.4 递增(默认 2)
	/**
	 * 0-100 fits a signed byte without going negative.
	 */
	public byte battery;	//0-100   电池电量
}
