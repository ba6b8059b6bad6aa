/*
 * Adds fixed markers to SSID and password strings. The SSID gets a leading "6" and a trailing code
 * derived from the numeric model; the password gets a trailing "nil".
 */
package com.syvovio.ssc.quickconnect.utils;

public class EncryptUtils {
	
	public static String encryptSSID(String ssid, String model) {
		String sendCode = getModelSendCode(model);
		return "6" + ssid + sendCode;
		
		
	}
	
	public static String encryptPWD(String pwd){
		String pwdCode = "nil";
		return pwd + pwdCode;
	}
	
	private static String getModelSendCode(String model){
		String code = "";
		try {
			int mCode = Integer.parseInt(model);
			
			// The model "1234" gives 12 + 34 = 46. If parsing fails, nothing is appended.
			code = String.valueOf(mCode / 100 + mCode % 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return code;
	}
	
}
