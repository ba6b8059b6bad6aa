/*
 * Converts JSON text to a Map and a String map back to JSON text using fastjson.
 */
package com.syvovio.ipp.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class JsonUtils {

	// JSON字符串转map，并打印每个键值对
	public static Map JSONToMap(String message) {

		// The input must be a JSON object; the cast fails for any other top-level value.
		Map parse = (Map) JSON.parse(message);
		for (Object entry : parse.entrySet()) {
			Map.Entry map = (Map.Entry) entry;
			System.out.println(map.getKey() + "     " + map.getValue());
		}
		return parse;

	}

	// map转JSON字符串
	public static String MapToJSON(Map<String, String> map) {
		// A null or empty map gives the four-character text null, not {}.
		if (map == null || map.isEmpty()) {
			return "null";
		}
		String jsons = "{";
		for (Object key : map.keySet()) {
			String ve = map.get(key);
			Log.i("MapToJSON-------", "key:" + key + "  ve:" + ve);
            // Key and value both pass through String.valueOf and then get quoted, so {a=1} gives
            // {"a":"1"} and a null value becomes "null".
            jsons = jsons + JSON.toJSONString(String.valueOf(key)) + ":" + JSON.toJSONString(String.valueOf(ve)) + ",";
		}
		// 去掉末尾多余的逗号
		jsons = jsons.substring(0, jsons.length() - 1);
		jsons = jsons + "}";
		return jsons;

	}
}
