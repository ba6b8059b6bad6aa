/*
 * Holds web page addresses and the intent key used to pass one between screens. The fields are
 * static but not final; the page addresses are joined to BASE_URL once, when the class
 * initializes. Changing BASE_URL afterwards does not update them.
 */
package com.syvovio.ipp.activity.main.tianyue;

public class TyConstantsWebAddress {

    //基本域名
    public static String BASE_URL = "http://203.0.113.1/h5/#/";
    public static String BD_BASE_URL = "http://203.0.113.2:8020/root/page/";
    public static String BD_JQR = "http://203.0.113.3:8088/#/";
    public static String BD_JSQ = "file:///android_asset/html/root/page/index.html";

    public static String SMOKE = "file:///android_asset/html/smoke/index.html";

    public static String SM_BASE_URL = "http://203.0.113.4:8080/#/";


    /**
     * An intent extra key, not an address; both TyWebViewActivity callers and WebViewJSQActivity
     * use it.
     */
    public static String NANME = "web_address";

    /**
     * Each value is BASE_URL plus a path, e.g. BASE_URL + "contact".
     */
    public static String Add_Contact = BASE_URL+ "contact";

    public static String Add_Owner = BASE_URL+ "add-owner";
    //缴纳物业费
    public static String Property_fee = BASE_URL+ "property-fee";
    //育婴护理
    public static String Baby_care = BASE_URL+ "baby-care";
    //维修报单
    public static String Repairs = BASE_URL+ "repairs";
    //呼叫物业
    public static String Call_property = BASE_URL+ "call-property";
    //家庭帐号
    public static String Family_account= BASE_URL+ "family-account";
    //设备分享
    public static String Device_share= BASE_URL+ "device-share";
    //权限说明
    public static String  Permission_desc= BASE_URL+ "about/permission-desc";
    //帮助
    public static String Help= BASE_URL+ "help";
}
