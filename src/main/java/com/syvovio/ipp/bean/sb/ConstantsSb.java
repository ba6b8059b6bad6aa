package com.syvovio.ipp.bean.sb;

import com.syvovio.ipp.http.CloudSetting;

/** The infrared hub in use (its gateway agt and me ids, bound, light state) and the life-service server. */
public class ConstantsSb {
    /** Server of the life-service calls (ippinte/api/life/...); the server setting points it elsewhere. */
    public static String BASE_URL = CloudSetting.url("http://203.0.113.10:8082/");
    public static String SB_AGT = "";
    public static String SB_ME = "";
    public static boolean SB_ISBIND;
    public static boolean SB_STAT;
    /** Number of actions in the scene being edited. */
    public static int MN_NUM;
}
