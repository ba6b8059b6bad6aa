/*
 * Wraps SharedPrefUtils to read, write and clear string values in a named preference store,
 * building a new SharedPrefUtils for every call. The write method reports its outcome as a JSON
 * string rather than by throwing.
 */
package com.syvovio.chmobile.utils;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** SharedPreferences 存取工具 */
public class AccountUtils {
	/**
	 * Reads the value with "" as its default, so a key whose stored value is an empty string
	 * counts as absent, the same as a missing key.
	 */
	public static boolean isContains(Context context, String shareName, String key) {
		SharedPrefUtils share = new SharedPrefUtils(context, shareName);
		String value = share.getString(key, "");
		boolean ret = true;
		if (TextUtils.isEmpty(value)) {
			ret = false;
		}
		return ret;
	}

	public static String getShareItem(Context context, String shareName, String key) {
		SharedPrefUtils share = new SharedPrefUtils(context, shareName);
		return share.getString(key, "");
	}
	
	/**
	 * Returns false for an empty store name without touching any store. Otherwise it returns
	 * whatever delEditShare reports.
	 */
	public static boolean clearAllSharedCache(Context context, String shareName){
		if(TextUtils.isEmpty(shareName)){
			return false;
		}
		SharedPrefUtils share = new SharedPrefUtils(context, shareName);		
		return share.delEditShare();	
	}
	
	public static boolean removeSharedValue(Context context, String shareName, String key){
		if(TextUtils.isEmpty(shareName) || TextUtils.isEmpty(key)){
			return false;
		}
		SharedPrefUtils share = new SharedPrefUtils(context, shareName);		
		return share.removeItem(key);
	}
	
	/**
	 * Returns {"isSuccess":false,"msg":...} for an empty name or key, checking the name first, or
	 * if putString throws. On success it returns {"isSuccess":true}.
	 */
	public static String putShareItem(Context context, String shareName, String key, String value) {
		JSONObject result=new JSONObject();
		
		if(TextUtils.isEmpty(shareName) || TextUtils.isEmpty(key)){
			try {
				result.put("isSuccess", false);
				if(TextUtils.isEmpty(shareName)){
					result.put("msg", "Name can not be null");
				}else{
					result.put("msg", "key can not be null");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result.toString();
		}
		SharedPrefUtils share = new SharedPrefUtils(context, shareName);
		try {
			share.putString(key, value);
			result.put("isSuccess", true);
		} catch (Exception e) {
			try {
				result.put("isSuccess", false);
				result.put("msg", e.getMessage());
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			return result.toString();
		}
		return  result.toString();
	}

	
}
