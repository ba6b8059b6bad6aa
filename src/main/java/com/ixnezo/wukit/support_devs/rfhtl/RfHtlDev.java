/*
 * Sends an RF lock's commands to the library for this device's handle, and turns each native
 * return value into a KitRs code through clibRsMap. A native value that the map does not know
 * becomes RS_ERROR (-1); CLib.RS_NOT_LOGIN, for example, becomes RS_NOT_LOGIN (-4). The info
 * object is kept as it was given and is not read again here.
 */
package com.ixnezo.wukit.support_devs.rfhtl;

import com.ixnezo.clib.CLib;
import com.ixnezo.wukit.clibinterface.ClibHtlNoticeParam;
import com.ixnezo.wukit.clibinterface.ClibHtlSetPinParam;
import com.ixnezo.wukit.clibinterface.ClibHtlUserManageBindParam;
import com.ixnezo.wukit.clibinterface.ClibHtlUserManagePicParam;
import com.ixnezo.wukit.clibinterface.ClibHtlUserMangeNameParam;
import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.kits.KitRs;

/**
 * An RF lock: each command goes to the library for this slave handle.
 */
public class RfHtlDev extends BaseRfDev {
	/** rshtlSampleCtrl commands: open the lock, set the voice volume, set the language. */
	public static final byte CTRL_UNLOCK = 0x66;
	/**
	 * These fit in a byte, as the ctrl argument of rshtlSampleCtrl needs.
	 */
	public static final byte CTRL_VOL = 100;
	public static final byte CTRL_LANG = 101;

	/**
	 * Holds the same object that was handed to super, kept with its own type so that rfhtlGetInfo
	 * needs no cast.
	 */
	protected RfHtlInfo htlInfo;

	public RfHtlDev(RfHtlInfo info) {
		super(info);
		htlInfo = info;
	}

	public RfHtlInfo rfhtlGetInfo() {
		return htlInfo;
	}

	public int rshtlEnterAdminPsd(String psd) {
		return KitRs.clibRsMap(CLib.ClHtlAdminLogin(getHandle(), psd));
	}

	public int rshtlSetName(ClibHtlUserMangeNameParam param) {
		return KitRs.clibRsMap(CLib.ClHtlUserSetName(getHandle(), param.index, param.name));
	}

	public int rshtlSetPic(ClibHtlUserManagePicParam param) {
		return KitRs.clibRsMap(CLib.ClHtlUserSetPic(getHandle(), param.index, param.pic_id));
	}

	public int rshtlSetBind(ClibHtlUserManageBindParam param) {
		// Binding and unbinding share one native call; the last argument picks the direction, true
		// here and false in rshtlSetUnbind.
		return KitRs.clibRsMap(CLib.ClHtlUserBind(getHandle(), param.index, param.pindex, true));
	}

	public int rshtlSetUnbind(ClibHtlUserManageBindParam param) {
		return KitRs.clibRsMap(CLib.ClHtlUserBind(getHandle(), param.index, param.pindex, false));
	}

	public int rshtlNoticeSet(ClibHtlNoticeParam param) {
		return KitRs.clibRsMap(CLib.ClHtlNoticeSet(getHandle(), param.sbit_temp));
	}

	public int rshtlSetPin(ClibHtlSetPinParam param) {
		// The password, time and count are passed to the library unchanged.
		return KitRs.clibRsMap(CLib.ClHtlSetPin(getHandle(), param.pwd, param.time, param.cnt));
	}

	public int rshtlQueryPin() {
		return KitRs.clibRsMap(CLib.ClHtlQueryPin(getHandle()));
	}

	public int rshtlHistoryReq(int index) {
		// Uses the common RF history query, not an HTL-specific call; index picks where the query
		// starts.
		return KitRs.clibRsMap(CLib.ClRfComHistoryQuery(getHandle(), index));
	}

	public int rshtlSampleCtrl(byte ctrl, int arg) {
		// ctrl is one of the CTRL_ constants and arg its value, for example CTRL_VOL with the
		// volume.
		return KitRs.clibRsMap(CLib.ClHtlCtrl(getHandle(), ctrl, arg));
	}

	/** Reminds when the lock is not used for day days. */
	public int rshtlSetRemind(boolean open, short day) {
		// open switches the reminder on or off; day is passed as a short.
		return KitRs.clibRsMap(CLib.ClHtlSetRemind(getHandle(), open, day));
	}
}
