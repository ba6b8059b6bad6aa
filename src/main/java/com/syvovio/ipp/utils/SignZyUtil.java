/*
 * Builds signed JSON request bodies. getSignEnd collects id, method and params, adds a "system"
 * block, and signs a merged copy of those values with getSign2. getSign2 and the deprecated
 * getSign order the keys with a Chinese-locale collator and join them through buildKeyValue as
 * "key:value" pairs. The joined string is then hashed by MD5 into lowercase hex. The shared
 * comparator is the class's only static state.
 */
package com.syvovio.ipp.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.utils.superbowl.SPUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SignZyUtil {
	/**
	 * Collation follows locale rules, not char codes: "a" sorts before "B" here, while
	 * String.compareTo puts "B" first.
	 */
	private static Comparator comparator = Collator.getInstance(Locale.CHINA);



	/**
	 * Passes isSortKey true, so a param named "keys" stays in the signature.
	 */
	public static String getSignEnd(String id,String method,Map<String,Object> params,boolean testUserId){
		return getSignEnd(id,method,params,testUserId,true);
	}

	/**
	 * 构建请求体 JSON：id、method、params 以及带签名的 system 参数
	 * @param method
	 * @param params
	 * @return
	 */
	public static String getSignEnd(String id,String method,Map<String,Object> params,boolean testUserId,boolean isSortKey){
		// signMap only feeds the signature and is never serialized; request is what gets sent.
		Map<String,Object> signMap = new HashMap<>();
		Map<String,Object> request = new HashMap<>();
		request.put("id",id);
		request.put("method",method);
		// params must be non-null; when it is empty the "params" entry is left out of the body and
		// nothing extra is signed.
		if(!params.isEmpty())
			request.put("params",params);//接口参数
		Map<String,Object> system = new HashMap<>();
		system.put("ver","1.0");
		system.put("lang","en");
		// With testUserId true, "10001" is used as both userid and usertoken in place of the
		// stored values.
		if(testUserId==true){
			system.put("userid","10001");//user ID
		}else{
			system.put("userid", SPUtils.get("yzUserId","7624306"));//user ID
		}
		system.put("appkey","YOUR_APP_KEY");
		// Seconds as text, e.g. 12345678 ms becomes "12345".
		system.put("time",""+(int)(System.currentTimeMillis()/1000));//秒级时间戳
		signMap.put("method",method);
		// Order matters: params are added after system, so a param key equal to a system key such
		// as "time" replaces it in the signed map, while the body keeps the system value.
		signMap.putAll(system);
		if(!params.isEmpty())
			signMap.putAll(params);
		// apptoken and usertoken are signed but never put into request, so only the sign carries
		// them.
		signMap.put("apptoken","YOUR_APP_TOKEN");
		if(testUserId==true){
			signMap.put("usertoken","10001");//用户code
		}else{
			signMap.put("usertoken",SPUtils.get("yzUserToken",""));//用户code
		}
		// With isSortKey false, a param named "keys" is still sent in the body but left out of the
		// signature.
		if(isSortKey==false){
			signMap.remove("keys");//"keys"字段不参与签名
		}
		//自定义签名算法
		String sign = getSign2(signMap);
		// sign is added to system only after hashing, so it never hashes itself.
		system.put("sign",sign);
		request.put("system",system);

		Log.e("requestBody=",new Gson().toJson(request));
		Log.e("body",""+SPUtils.get("yzUserId","7624306"));
		return new Gson().toJson(request);
	}

	public static String getSignEnd(String id, String method, Map<String, Object> params) {
		return getSignEnd(id, method, params, false, true);
	}


	/**
	 * 获取设备 ID
	 *
	 * @return
	 */
	protected static String getDeviceId() {
		// The string concatenation turns a null device id into the text "null".
		return "" + ((TelephonyManager) BaseApplication.getInstance()
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	private static String getSign2(Map<String, Object> requestParams) {
		//(1)除固定字段外的key按升序排序，method在最前，其余固定字段在最后
		List<String> keyList = new ArrayList<String>(requestParams.keySet());
		// id, ver, lang and params are removed and never re-added, so they never enter the
		// signature. The fixed keys are re-added in a set order around the sorted rest. Example:
		// method "m" with params {b:2, a:1} gives
		// "method:m,a:1,b:2,time:T,userid:U,usertoken:K,appkey:A,apptoken:P".
		keyList.remove("id");
		keyList.remove("ver");
		keyList.remove("lang");
		keyList.remove("method");
		keyList.remove("params");
		keyList.remove("time");
		keyList.remove("userid");
		keyList.remove("usertoken");
		keyList.remove("appkey");
		keyList.remove("apptoken");
		Collections.sort(keyList,comparator);
		keyList.add(0, "method");
		keyList.add("time");
		keyList.add("userid");
		keyList.add("usertoken");
		keyList.add("appkey");
		keyList.add("apptoken");
		//(2)构建输出字符串
		StringBuilder sb = new StringBuilder();
		boolean isFirst=true;
		for(String key : keyList) {
			if(isFirst)
				isFirst = false;
			else
				sb.append(",");
			// The +"" turns a null or missing value into "null"; other objects contribute their
			// toString.
			sb.append(buildKeyValue(key,requestParams.get(key)+"",false));
		}
		return MD5(sb.toString());
	}

	/**
	 * Uses the same scheme as getSign2, but only the six fixed keys are pulled out, so id, ver,
	 * lang or params, if present, are sorted in with the rest.
	 */
	@Deprecated
	public static String getSign(Map<String, String> requestParams) {
		//(1)除固定字段外的key按升序排序，method在最前，其余固定字段在最后
		List<String> keyList = new ArrayList<String>(requestParams.keySet());
		keyList.remove("method");
		keyList.remove("time");
		keyList.remove("userid");
		keyList.remove("usertoken");
		keyList.remove("appkey");
		keyList.remove("apptoken");
		Collections.sort(keyList,comparator);
		keyList.add(0, "method");
		keyList.add("time");
		keyList.add("userid");
		keyList.add("usertoken");
		keyList.add("appkey");
		keyList.add("apptoken");
		//(2)构建输出字符串
		StringBuilder sb = new StringBuilder();
		boolean isFirst = true;
		for(String key : keyList) {
			if (isFirst) {
				isFirst = false;
			}
			else {
				sb.append(",");
			}
			sb.append(buildKeyValue(key, requestParams.get(key), false));
		}
		return MD5(sb.toString());
	}

	public final static String MD5(String s) {
		char hexDigits[]={'0','1','2','3','4','5','6','7','8','9',
				'a','b','c','d','e','f'};
		try {
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			byte[] btInput = s.getBytes();
			// 获得MD5摘要算法的 MessageDigest 对象
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// 使用指定的字节更新摘要
			mdInst.update(btInput);
			// 获得摘要
			byte[] md = mdInst.digest();
			// 把摘要转换成十六进制的字符串形式
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// Bytes are signed, so the mask keeps just the high nibble. For example, byte -1
				// widens to 0xffffffff, and >>>4 then &0xf gives 15, which is 'f'. A 16-byte
				// digest yields 32 chars.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			// Any exception yields null instead of a hash.
			return null;
		}
	}

	/**
	 * When isEncode is true the value is URL-encoded as UTF-8, with the raw value as fallback;
	 * both callers here pass false, so values go in unchanged.
	 */
	private static String buildKeyValue(String key, String value, boolean isEncode) {
		StringBuilder sb = new StringBuilder();
		sb.append(key);
		sb.append(":");
		if (isEncode) {
			try {
				sb.append(URLEncoder.encode(value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				sb.append(value);
			}
		} else {
			sb.append(value);
		}
		return sb.toString();
	}

	
}
