/*
 * Central table of request names for the remote API. It holds the base address, request ids, and
 * one pair of constants per remote operation. The fragments in this package build their request
 * address by appending a method name to BaseUrl, for example BaseUrl + "api.EpSet".
 */
package com.syvovio.ipp.activity.connect.superbowl.constants;

/**
 * 实例化意义或使用图：URL管理类
 */
public class UrlConstant {

    /*基本url*/
    public static String BaseUrl = "https://api.ilifesmart.com/app/";

    /**
     * Unlike the method-name constants, BaseUrl and both request ids are not final. Any code can
     * reassign them at runtime, and every later reader sees the new value.
     */
    public static int RequestId = 579;

    public static int RequestId_10014 = 10014;

    /*获取支持的遥控类别*/
    public static final String GETACCODES ="irapi.GetACCodes";
    /**
     * Each operation comes as a pair. The first constant is the full name with the irapi. prefix,
     * and the second is the same text after the dot. Keep both in step when renaming an operation.
     */
    public static final String GETACCODES_METHODNAME = "GetACCodes";

    /*获取品牌下面支持的型号*/
    public static final String GETCODES ="irapi.GetCodes";
    public static final String GETCODES_METHODNAME = "GetCodes";

    /*基于红外码表获取信号指令码*/
    public static final String SENDCODES ="irapi.SendCodes";
    public static final String SENDCODES_METHODNAME = "SendCodes";

    /*基于红外码表获取自定义红外码*/
    public static final String SEARCHBYCODES ="irapi.SearchByCodes";
    public static final String SEARCHBYCODES_METHODNAME = "SearchByCodes";

    /*创建遥控器*/
    public static final String ADDREMOTE ="irapi.AddRemote";
    public static final String ADDREMOTE_METHODNAME = "AddRemote";

    /*学习遥控器键值*/
    public static final String LEARNCODE ="irapi.LearnCode";
    public static final String LEARNCODE_METHODNAME = "LearnCode";

    /*根据键值导出码*/
    public static final String GETCUSTOMKEYS ="irapi.GetCustomKeys";
    public static final String GETCUSTOMKEYS_METHODNAME = "GetCustomKeys";

    /* 创建非标准遥控器*/
    public static final String ADDCUSTOMREMOTE ="irapi.AddCustomRemote";
    public static final String ADDCUSTOMREMOTE_METHODNAME = "AddCustomRemote";

    /*设置遥控器名称*/
    public static final String SETREMOTENAME ="irapi.SetRemoteName";
    public static final String SETREMOTENAME_METHODNAME = "SetRemoteName";

    /*删除已经存在的遥控器*/
    public static final String DELREMOTE ="irapi.DelRemote";
    public static final String DELREMOTE_METHODNAME = "DelRemote";

    /* 根据我们提供的接口，发送格式化后的码，控制空调*/
    public static final String SENDACKEYS ="irapi.SendACKeys";
    public static final String SENDACKEYS_METHODNAME = "SendACKeys";

    /*基于红外码表自定义代码发送红外信号 通过IRAPI接口将红外信号发送到网关*/
    public static final String SENDCODES_INFRARED ="irapi.SendCodes";
    /**
     * Holds exactly the same two strings as SENDCODES and SENDCODES_METHODNAME, so both names
     * select the same remote method.
     */
    public static final String SENDCODES_INFRARED_METHODNAME = "SendCodes";


    /*发送指令（品牌库包含的品牌）*/
    public static final String SENDKEYS ="irapi.SendKeys";
    public static final String SENDKEYS_METHODNAME = "SendKeys";


    /*设置遥控器红外码*/
    public static final String SETREMOTECODES ="irapi.SetRemoteCodes";
    public static final String SETREMOTECODES_METHODNAME = "SetRemoteCodes";

}
