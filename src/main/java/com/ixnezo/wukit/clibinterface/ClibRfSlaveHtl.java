/*
 * Plain fields with no logic: notice settings, lock users, the last temporary password and the
 * lock state.
 */
package com.ixnezo.wukit.clibinterface;

/**
 * A lock's own data.
 */
public class ClibRfSlaveHtl {
	public ClibHtlNoticeStat[] info_notice;
	public ClibHtlUserManageStat[] user_manage;
	public ClibHtlSetPinParam last_pin;
	public ClibHtlLockStat lock_stat;
}
