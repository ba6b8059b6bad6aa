/*
 * String constants for result statuses, numeric codes and two Chinese user messages. One message
 * says the public key could not be fetched from the trusted platform; the other says JSON handling
 * failed.
 */
package com.syvovio.common;

public class StatusCodes {

    public static final String PUBLIC_KEY_FETCH_FAILED_MESSAGE = "从可信平台获取公钥失败，请检查网络连接，或者可信平台没有待查询的公钥";
    public static final String JSON_ERROR_MESSAGE = "系统使用JSON出错";

    /**
     * Each hex string matches a case in ErrorCodeNames: "0x0002006" read as hex is 0x2006, which
     * getErrorName names CH_ERROR_INPUT.
     */
    public static final String ERROR_CODE_2006 = "0x0002006";
    public static final String ERROR_CODE_2007 = "0x0002007";
    public static final String ERROR_CODE_2000 = "0x0002000";
    public static final String ERROR_CODE_2008 = "0x0002008";
    public static final String ERROR_CODE_2009 = "0x0002009";
    /**
     * These are plain decimal strings, unlike the 0x-prefixed codes.
     */
    public static final String CODE_10000 = "10000";
    public static final String ERROR_CODE_2001 = "0x0002001";

    public static final String ERROR_CODE_2010 = "0x0002010";
    public static final String RESULT_KEY = "result";
    public static final String ERROR_CODE_2002 = "0x0002002";

    public static final String OK_STATUS = "ok";
    public static final String CODE_20000 = "20000";
    public static final String ERROR_CODE_2003 = "0x0002003";

    public static final String ERROR_STATUS = "error";
    public static final String ERROR_CODE_2004 = "0x0002004";
    public static final String CODE_20001 = "20001";
    public static final String ERROR_CODE_2005 = "0x0002005";
}
