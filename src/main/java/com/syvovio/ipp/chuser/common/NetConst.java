package com.syvovio.ipp.chuser.common;

import com.syvovio.ipp.http.CloudSetting;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.http.HttpTasks;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

import java.io.InputStream;

/**
 * Addresses and connection settings of the device-user cloud and its message broker. They are
 * taken from HttpConfigs when the class is first used (after the Application has applied the
 * server setting); the MQTT fields are filled in by the login and the token calls.
 */
public class NetConst {
    /** Base of the device-user calls: DEV_URL + "user/getuseridnew" etc. */
    public static String DEV_URL = HttpTasks.getHttpHeadUrl() + "ippuser/";
    public static String mqttserverUri = CloudSetting.mqttScheme("ssl://")
            + CloudSetting.host(HttpConfigs.DEFAULT_BASE_DOMAIN) + ":" + CloudSetting.mqttPort(8883);
    public static MqttConnectOptions options = new MqttConnectOptions();
    /** 0: user name and password are set from the login before each connect. */
    public static int options_mode = 0;
    public static String passWord = "";
    /** Trust store for a TLS broker; opened by the Application outside test versions. */
    public static InputStream keyStore;
    public static String keyStorePwd = "";
}
