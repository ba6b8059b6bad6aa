/*
 * Forwards log text to android.util.Log under one fixed tag, with two static switches: isShowLog
 * gates verbose, debug, info and warning output, and isShowELog, on by default, gates error
 * output.
 */
package com.syvovio.ipp2.util;

import android.util.Log;

import com.syvovio.clound.account.utils.LogUtil;

public class IPPLog {

	private static final String TAG = "";
	
	public static boolean isShowLog = false;
	public static boolean isShowELog = true;
	
	/**
	 * set 日志输出开关
	 */
	public static void setlog(boolean show) {
		// Also sets LogUtil's level, so that logger prints everything when on and only errors when
		// off; isShowELog is left unchanged.
		isShowLog = show;
		if(isShowLog){
			//设置所有log都可打印
			LogUtil.setLogLevel(LogUtil.VERBOSE);
		}else{
			//设置只有 E log 级别可打印
			LogUtil.setLogLevel(LogUtil.ERROR);
		}
	}

	/**
	 * E
	 */
	public static void E(String vlog) {
		if(isShowELog){
			Log.e(TAG, vlog);
		}
	}
	
	/**
	 * V
	 */
	public static void V(String vlog) {
		if (isShowLog) {
			Log.v(TAG, vlog);
		}
	}

	/**
	 * d
	 */
	public static void D(String dlog) {
		if (isShowLog) {
			Log.d(TAG, dlog);
		}
	}

	/**
	 * i
	 */
	public static void I(String infoLog) {
		if (isShowLog) {
			Log.i(TAG, infoLog);
		}
	}
	
	/**
	 * w
	 */
	public static void W(String wlog) {
		if (isShowLog) {
			Log.w(TAG, wlog);
		}
	}

}
