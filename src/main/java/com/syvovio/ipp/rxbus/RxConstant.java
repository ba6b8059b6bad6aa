/*
 * Integer event codes in three groups. Each constant's value is the number its name ends with.
 */
package com.syvovio.ipp.rxbus;

/**
 * 每一个事件代表什么需要定义常量,不可以随意修改常量的值！
 */

public class RxConstant {
    /**
     * A consecutive run from 10001 to 10025, one step apart. None of these values repeats one in
     * the other groups, so a code never maps to two constants.
     */
    public static final int RX_MSG_10001 = 10001;
    public static final int RX_MSG_10002 = 10002;
    public static final int RX_MSG_10003 = 10003;
    public static final int RX_MSG_10004 = 10004;
    public static final int RX_MSG_10005 = 10005;
    public static final int RX_MSG_10006 = 10006;
    public static final int RX_MSG_10007 = 10007;
    public static final int RX_MSG_10008 = 10008;
    public static final int RX_MSG_10009 = 10009;
    public static final int RX_MSG_10010 = 10010;
    public static final int RX_MSG_10011 = 10011;
    public static final int RX_MSG_10012 = 10012;
    public static final int RX_MSG_10013 = 10013;
    public static final int RX_MSG_10014 = 10014;
    public static final int RX_MSG_10015 = 10015;
    public static final int RX_MSG_10016 = 10016;
    public static final int RX_MSG_10017 = 10017;
    public static final int RX_MSG_10018 = 10018;
    public static final int RX_MSG_10019 = 10019;
    public static final int RX_MSG_10020 = 10020;
    public static final int RX_MSG_10021 = 10021;
    public static final int RX_MSG_10022 = 10022;
    public static final int RX_MSG_10023 = 10023;
    public static final int RX_MSG_10024 = 10024;
    public static final int RX_MSG_10025 = 10025;


    /**
     * Second run, 201 to 207, well below the first group's range.
     */
    public static final int RX_MSG_201 = 201;
    public static final int RX_MSG_202 = 202;
    public static final int RX_MSG_203 = 203;
    public static final int RX_MSG_204 = 204;
    public static final int RX_MSG_205 = 205;
    public static final int RX_MSG_206 = 206;
    public static final int RX_MSG_207 = 207;


    /**
     * A single code standing apart from both runs.
     */
    public static final int RX_101 = 101;
}
