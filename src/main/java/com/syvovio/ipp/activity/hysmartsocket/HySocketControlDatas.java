/*
 * Holds the socket's switch commands as constant hexadecimal strings: two variants that turn it on
 * and two that turn it off, each kept verbatim.
 */
package com.syvovio.ipp.activity.hysmartsocket;

public class HySocketControlDatas {

    // 打开和关闭指令
    public static final String HYSOCKET_SWITCH_SET_ON = "AA156B00002D1000000201010000000001000000003E";

    public static final String HYSOCKET_SWITCH_SET_ON1 = "AA15006B00292900FF0201010000000000FFFFFFFF2F";

    public static final String HYSOCKET_SWITCH_SET_OFF = "AA156B00002D1000000201020000000001000000003D";

    public static final String HYSOCKET_SWITCH_SET_OFF1 = "AA15006B00292900FF0201020000000000FFFFFFFF2E";

}
