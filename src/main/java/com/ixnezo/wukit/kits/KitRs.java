package com.ixnezo.wukit.kits;

import com.ixnezo.clib.CLib;

/**
 * The kit's result codes, and their mapping from the native library's return values and error
 * numbers. 0 is success; every failure is negative.
 */
public class KitRs {
	public static final int RS_OK = 0;
	public static final int RS_ERROR = -1;
	public static final int RS_NOT_SUPPORT = -2;
	public static final int RS_INVALID_PARAM = -3;
	public static final int RS_NOT_LOGIN = -4;
	public static final int RS_NOT_FOUND = -5;
	public static final int RS_NOT_INIT = -6;
	public static final int RS_BAD_PASSWD = -7;
	public static final int RS_OFFLINE = -8;
	public static final int RS_TIMEOUT = -9;

	/** A native call's return value as a kit result. */
	public static int clibRsMap(int rs) {
		switch (rs) {
			case CLib.RS_OK:
				return RS_OK;
			case CLib.RS_NOT_INIT:
				return RS_NOT_INIT;
			case CLib.RS_NOT_SUPPORT:
				return RS_NOT_SUPPORT;
			case CLib.RS_INVALID_PARAM:
				return RS_INVALID_PARAM;
			case CLib.RS_NOT_LOGIN:
				return RS_NOT_LOGIN;
			case CLib.RS_NOT_FOUND:
				return RS_NOT_FOUND;
			default:
				return RS_ERROR;
		}
	}

	/** An event's native error number as a kit result. */
	public static int clibErrMap(int err) {
		switch (err) {
			case CLib.ERR_NONE:
				return RS_OK;
			case CLib.ERR_BAD_PASSWD:
				return RS_BAD_PASSWD;
			case CLib.ERR_NOT_FOUND:
				return RS_NOT_FOUND;
			case CLib.ERR_OFFLINE:
				return RS_OFFLINE;
			case CLib.ERR_TIMEOUT:
				return RS_TIMEOUT;
			default:
				// kit codes (already negative) pass unchanged
				return err < 0 ? err : RS_ERROR;
		}
	}
}
