/*
 * Wraps android.util.Log behind one static threshold. Each method logs only when the current level
 * is at or below its own level and the message is not null.
 */
package com.syvovio.clound.account.utils;

import android.util.Log;

public class LogUtil {
	
    public static final int VERBOSE = 0x1;
    public static final int DEBUG = 0x2;
    public static final int INFO = 0x3;	
    public static final int WARN = 0x4;
	public static final int ERROR = 0x5;
	/**
	 * NOTHING is above ERROR, so setting it silences every method.
	 */
	public static final int NOTHING = 0x6;
	
	private static int LogLevel = VERBOSE;
	public static int getLogLevel() {
		return LogLevel;
	}
	
 	/**
 	 * No range check: values above 6 act like NOTHING, values of 1 or less act like VERBOSE; for
 	 * example, WARN lets w and e through but drops v, d and i.
 	 */
 	public static void setLogLevel(int logLevel) {
 		LogLevel = logLevel;
	}
 	
	public static void v(final String tag, final String msg) {
		if (LogLevel <= VERBOSE && null != msg)
			Log.v(tag, msg);
	}
	
	public static void d(final String tag, final String msg) {		
	    if (LogLevel <= DEBUG && null != msg)
		    Log.d(tag, msg);
	}
	
	public static void i(final String tag, final String msg) {
		if (LogLevel <= INFO && null != msg)
			Log.i(tag, msg);
	}
	
	public static void w(final String tag, final String msg) {
		if (LogLevel <= WARN && null != msg)
			Log.w(tag, msg);
	}
	
	public static void e(final String tag, final String msg) {
		if (LogLevel <= ERROR && null != msg)
			Log.e(tag, msg);
	}
}
