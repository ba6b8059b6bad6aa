/*
 * Central table of server endpoints: the XMPP host, service name and port, plus HTTP base URLs for
 * the user, device, weather, recipe, upload, voice and storage services.
 */
package com.syvovio.ipp.activity.fridge.net;

/**
 * 链接
 */
public class Service {
    public static final String XMPP_SERVER_ADDRESS = "xmpp.vendor.example";
    public static final String XMPP_SEVICE_NAME = "chat.example";
    // 服务器地址
    public static final String SERVER_BASE = "api.vendor.example";
    public static final String USER_SERVER = "http://members.cloud.example:8080/cuc/user_v3/action";
    // 服务器
    public static final String DEVICE_SERVER_AC = "http://api.vendor.example:8080/hookservice/api/";
    public static final String WEATHER_URL = "http://weather.vendor.example:8080/";
    public static final String DEVICE_SERVER = "http://api.vendor.example:8080/icebox/api/";
    /**
     * These two, unlike the rest, are not final. They can be reassigned at runtime, so readers get
     * whatever value was set last.
     */
    public static String DEVICE_SERVER_1 = "http://api.vendor.example:8080/superappback/";
    public static String DEVICE_SERVER_2 = "http://api.vendor.example:8080/superappback/";
    public static final String DEVICE_SERVER_SMARTCOOKER = "http://api.vendor.example:8080/ventservice/";
    public static final String FOOD_DEVICE = "http://api.vendor.example:8080/foodmanager/";
    public static final String USER_SERVER_HEADER = "http://members.cloud.example:8080/";
        public static final String APP_SERVER_BASE = "http://203.0.113.10:8080/saserver1/";
    public static final String HEALTH_RECIPE = "http://203.0.113.10:8080/";
    public static final String APP_SERVER = "http://203.0.113.10:8080/saserver1/api/";
    /**
     * Holds only a path with leading and trailing slashes, not a full URL with scheme and host.
     */
    public static final String APP_SERVER_ENCRYPTION = "/saserver1/api/";
    public static final String DEVICE_SERVER_HEATER = "http://appliance.cloud.example:8080/water/";
    public static final String DEVICE_SERVER_WP = "http://appliance.cloud.example:8080/waterclean/";
    public static final String qiniu = "http://cdn-bucket.example/"; // 七牛地址
    /**
     * Ends in an open json= query parameter, so the caller appends the value directly after it.
     */
    public static final String upPicture = "http://members.cloud.example:8080/cuc/uploadForAndroid.action?json=";
    public static final String VOICE_LIST_SERVER = "http://203.0.113.20:8082/CHVoiceController";
    /**
     * The port is kept as a String, so it must be parsed before it can be used as a number.
     */
    public static final String XMPP_SERVER_PORT = "5222";

}
