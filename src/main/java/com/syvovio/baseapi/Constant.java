/*
 * Holds the lock used for CHEventDispatcher's singleton creation and numeric HTTP result codes.
 */
package com.syvovio.baseapi;

/**
 * 常量文件
 */
public class Constant {

	/**
	 * 同步锁
	 */
	public static Object lock = new Object();
	
	public static int HTTP_REQUEST_SUCCESS = 0;
	public static int HTTP_REQUEST_FAIL = 1;
	public static int HTTP_REQUEST_ERROR = 3;

}
