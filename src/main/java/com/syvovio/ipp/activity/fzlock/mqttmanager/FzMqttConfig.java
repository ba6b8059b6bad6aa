/*
 * Collects the MQTT broker settings as interface constants: host and port come from CloudSetting
 * with fallback defaults, alongside credentials, session, keep-alive, timeout and the device
 * serial as client id.
 */
package com.syvovio.ipp.activity.fzlock.mqttmanager;

import com.syvovio.ipp.http.CloudSetting;
import android.os.Build;

public interface FzMqttConfig {


    String SERVER_IP = CloudSetting.host("203.0.113.10");  //ip
    int SERVER_PORT = CloudSetting.mqttPort(8883); //端口
    boolean CLEAN_SESSION = false; //如果设置为false，客户端掉线后，服务器端不会清除session，当重连后可以接收之前订阅主题的消息。
    String USERNAME = "MQTT_USERNAME";
    String PASSWORD = "MQTT_PASSWORD";
    int KEEP_ALIVE_INTERVAL = 20;
    int TIME_OUT = 10;
    String CLIENT_ID = Build.SERIAL; // 客户端标识
    /**
     * Off whenever CloudSetting.isSet() returns true.
     */
    boolean SSL_CONNECTION = !CloudSetting.isSet(); // 是否使用SSL (the setting's broker speaks plain TCP)
    String PROTOCOL_SSL = "ssl://"; // SSL协议
    String PROTOCOL_TCP = "tcp://"; //TCP协议



}
