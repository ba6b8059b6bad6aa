/*
 * Result codes and messages sent to the page: 1000 for success, 2003 for missing parameters, 2004
 * for JSON errors.
 */
package com.syvovio.ipp.activity.jsbridge;

public class Message {
    public static final String PARAM_ILLEGAL_MSG = "param is illegal";
    public static final String PARAM_ILLEGAL_CODE = "2003";

    public static final String JSON_ERROR_MSG = "json error";
    public static final String JSON_ERROR_CODE = "2004";
    public static final String SUCCESS_MSG = "success";
    public static final String SUCCESS_CODE = "1000";
}
