package com.syvovio.ipp.chuser.common;

import com.syvovio.ipp.http.CloudSetting;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.http.HttpTasks;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

import java.io.InputStream;

/**
 * Addresses and connection settings of the device-user cloud and its message broker. The
 * addresses follow the server setting (pointAtServer, run when the class loads and again by the
 * Application at start); the MQTT password is filled in by the login's token call.
 */
public class NetConst {
    /** Base of the device-user calls: DEV_URL + "user/getuseridnew" etc. */
    public static String DEV_URL;
    public static String mqttserverUri;
    public static MqttConnectOptions options = new MqttConnectOptions();
    /** 0: user name and password are set from the login before each connect. */
    public static int options_mode = 0;
    public static String passWord = "";
    /** Trust store for a TLS broker; opened by the Application outside test versions. */
    public static InputStream keyStore;
    public static String keyStorePwd = "";

    static {
        pointAtServer();
    }

    /** Takes the addresses from the app server's address as the server setting now gives it. */
    public static void pointAtServer() {
        DEV_URL = HttpTasks.getHttpHeadUrl() + "ippuser/";
        mqttserverUri = CloudSetting.mqttScheme("ssl://") + CloudSetting.host(HttpConfigs.DEFAULT_BASE_DOMAIN)
                + ":" + CloudSetting.mqttPort(8883);
    }
}
