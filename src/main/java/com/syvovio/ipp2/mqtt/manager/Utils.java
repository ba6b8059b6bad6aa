/*
 * Holds static state shared by the MQTT classes: the client id, user id, user name, context and
 * connect tag that ThirdMqttManager fills, plus the kickout flag that stops IppReceiver from
 * reconnecting. It also builds a client id from the Wi-Fi MAC address with a random suffix.
 */
package com.syvovio.ipp2.mqtt.manager;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.syvovio.ipp2.util.IPPLog;

import io.evnetra.sdk.util.EMQLog;

import java.util.Random;

public class Utils {
	
	public static String clientId;
	public static String userid;
	public static Context context;
	public static String userContext;
	public static String username;
	public static boolean kickout = false;
	public static boolean reconnect = false;
	
	public enum Connect {
		Connecting,
		Connected,
		reConnected
	};
	
	
	public static String getMacAddress(Context context) {
		WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
		// A number from 0 to 999 is appended straight after the MAC, and then every colon is
		// removed. The result is "a:" followed by the MAC's hex digits and that number, for
		// example ending in 57.
		String macaddress =  wifiInfo.getMacAddress()+Utils.getNum(0,  1000);
		IPPLog.I("----macAddress:"+macaddress);
		String clientID = "a:"+ macaddress.replaceAll(":", "");
		EMQLog.d("Utils", "clientID=" + clientID);
		return clientID;
	}
	
	/**
	 * Returns a value from start inclusive up to end exclusive, so getNum(0, 1000) gives 0 to 999.
	 * It returns 0 when end is not above start.
	 */
	public static int getNum(int start,int end) {  
	    //end大于start才能得到正确结果，所以作此判断  
	    if (end > start) {  
	      Random random = new Random();  
	      return random.nextInt(end - start) + start;  
	    }  
	    return 0;  
	}  

}
