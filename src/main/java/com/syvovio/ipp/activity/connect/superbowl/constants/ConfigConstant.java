/*
 * Shared configuration strings and result codes. These are the language and version values, the
 * category strings for each device kind, and numeric codes that callers compare against responses.
 */
package com.syvovio.ipp.activity.connect.superbowl.constants;

/**
 * 实例化意义或使用图： 配置信息
 */
public class ConfigConstant {
    public static final String AppKey = "YOUR_APP_KEY";

    /*语言(该值默认是：en,必传项)*/
    public static final String SuperBowl_Lang = "en";

    /*版本号 1.0*/
    public static final String SuperBowl_Ver = "1.0";

    /**
     * These category strings match the values the category field of the send-keys beans takes.
     */
    public static final String TVBOX_CATEGORY = "stb";

    public static final String NETBOX_CATEGORY = "box";

    public static final String AIRCONDITION_CATEGORY = "ac";

    public static final String AIRCLEANER_CATEGORY = "acl";

    public static final String TV_CATEGORY = "tv";

    public static final int ERROR_CODE_NOT_READY = 10013;   //红外码表有数据，但无对应用户编号，相关接口可能存在未学习的状况，请自行处理 。

    public static final int ADD_CUSTOM_REMOTE_SUCCESS = 11111;   //创建非标准遥控器成功

    public static final int ADD_REMOTE_SUCCESS = 11112;   //创建标准遥控器成功


}
