/*
 * Bundles one lock's status, history records, notice settings, user entries and last PIN setting.
 */
package com.ixnezo.clib;

/**
 * 蓝牙 门锁状态
 */
public class HtlLockInfo {
	
	public HtlLockStat lock_stat;
	public HtlHistory[] history;
	public HtlNoticeStat[] info_notice;
	public HtlUserManageStat[] user_manage;
	public HtlSetPinParam last_pin;
	
	
}
