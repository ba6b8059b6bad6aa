/*
 * Wraps the cloud account and device HTTP calls behind one lazily created shared instance. Each
 * public method checks the static context, network connectivity, its arguments and a locally
 * stored token, in that order, then builds a nested JSON body with a "system" block and a
 * "request" block and hands it to httpPost with a tag and an endpoint path. httpPost posts
 * asynchronously, hex-decodes and decrypts the reply with key, parses it as JSON and switches on
 * the tag to fill a DevUsrNetData through translate. The ResultCallBack gets that object later, or
 * a fixed failure code when the request fails.
 */
package com.syvovio.ipp.chuser.devusr;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvovio.entity.CryptEntity;
import com.syvovio.handler.impl.CheckSign;
import com.syvovio.ipp.chuser.common.DeviceErr;
import com.syvovio.ipp.chuser.common.ErrCode;
import com.syvovio.ipp.chuser.common.NetConst;
import com.syvovio.ipp.chuser.exception.IPPUserException;
import com.syvovio.ipp.chuser.init.CHInit;
import com.syvovio.ipp2.device.manager.IPPDevice;
import com.syvovio.ipp2.device.manager.IPPStatus;
import com.syvovio.ipp2.util.HttpUtil;
import com.syvovio.ipp2.util.IPPLog;
import com.syvovio.util.Hex;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves every caller. Per-call data travels in parameters and the callback, while
 * the token, the context and the last parsed response live in fields shared by every request.
 */
public class AsynDeviceCloudInterface {

	/**
	 * Set on every getInstance call from CHInit and read by each public method before anything
	 * else. While it is null every public method throws USER16_NOTINIT_EXP and sends nothing.
	 */
	private static Context context = null;

	/**
	 * Passed unchanged to AesDecryptWhite for every response body in httpPost; the same array is
	 * used for all endpoints.
	 */
	final static public byte[] key = {};

	/**
	 * Cached token written by getToken from shared preferences and then placed in most request
	 * bodies. Once non-null it is never reread from storage, and nothing in this class writes a
	 * server-issued value back into it. A changed stored token is therefore picked up only if this
	 * public field is set back to null.
	 */
	public static String token = null;

	/**
	 * Lazily created by getInstance and never cleared inside this class, so the same object and
	 * its result fields are reused for the life of the process.
	 */
	private static AsynDeviceCloudInterface mDevice = null;

	/**
	 * Private so that getInstance is the only way to obtain the object.
	 */
	private AsynDeviceCloudInterface() {
	}

	/**
	 * Creates the instance on the first call only, but refreshes the static context on every call.
	 * Example: if the first call happens before CHInit has a context, context stays null and
	 * requests throw USER16_NOTINIT_EXP; a later getInstance call made after initialization picks
	 * the context up, and requests then pass the first guard.
	 */
	public static AsynDeviceCloudInterface getInstance() {
		if (mDevice == null) {
			mDevice = new AsynDeviceCloudInterface();
		}
		context = CHInit.getInstance().getContext();
		return mDevice;
	}

	/**
	 * Written by the response handler for each successful HTTP reply. resultText holds the
	 * decrypted UTF-8 text, or null when decryption did not report SUCCESS, and resultJson its
	 * parsed form, or null when the text is null or not a JSON object. Because the instance is
	 * shared, both always describe the most recently handled reply, not a particular call.
	 */
	String resultText = null;
	JSONObject resultJson = null;

	/**
	 * dev_register,(新)用户向服务器注册设备
	 * 
	 * @param productname
	 *            产品名
	 * @param productid
	 *            产品ID
	 * @param devid
	 *            设备ID
	 * @param mac
	 *            设备地址
	 * @param back
	 */
	public void dev_register(String productname, String productid,
			String devid, String sw_Version, String mac, ResultCallBack back)
			throws IPPUserException {
		// The guards run in a fixed order shared by the public methods: context, network,
		// arguments, then the stored token. The first failing guard throws its ErrCode and no
		// request is sent. The token check comes last because getToken reads shared preferences
		// through context.
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code,
					ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		// Connectivity is checked before the arguments, so a call with an empty productname made
		// while offline reports USER18_NONET_EXP rather than USER08_INPPUT_ERR.
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code,
					ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// All five strings must be non-null and non-empty; for example an empty sw_Version throws
		// USER08_INPPUT_ERR even when the other four are filled in.
		if (productname == null || productname.equals("")||productid == null || productid.equals("")||devid == null || devid.equals("")||mac == null || mac.equals("")||sw_Version == null || sw_Version.equals("")) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code,
					ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		// Fails with USER09_LOCAL_TOKEN_UNEXT when neither the field nor the preferences file
		// holds a token.
		if (!getToken()) {
			throw new IPPUserException(
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.code,
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}

		try {
			// Same system block as every other request in this class; only the request part
			// differs between endpoints.
			JSONObject sysJson = new JSONObject();
			sysJson.put("", "3.0");
			sysJson.put("key", "");

			JSONObject requestJson = new JSONObject();
			requestJson.put("token", token);

			// The device goes into devlist as a one-element array, so the server receives a list
			// even for a single registration.
			JSONArray devlistArray = new JSONArray();
			JSONObject programJsonObject = new JSONObject();
			programJsonObject.put("", productname);
			programJsonObject.put("productid", productid);
			programJsonObject.put("devid", devid);
			programJsonObject.put("swver", sw_Version);
			programJsonObject.put("mac", mac);
			devlistArray.put(programJsonObject);

			JSONObject devlistObject = new JSONObject();
			devlistObject.put("devlist", devlistArray);

			// Final body shape: an outer object with "system" and "request", where request holds
			// devlist with the one device entry.
			JSONObject requestObject = new JSONObject();
			requestObject.put("system", sysJson);
			requestObject.put("request", devlistObject);

			// Returns as soon as the request is handed to HttpUtil. The outcome reaches back later
			// under the tag "dev_register", where an ERR_CODE_01 reply is narrowed to the first
			// errorlist entry's code.
			httpPost("dev_register", "device/register",
					requestObject.toString(), back);
		} catch (JSONException e) {
			// A JSON building error becomes USER15_ENJSON_EXP. httpPost has not been reached at
			// that point, so back is never called for this attempt.
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code,
					ErrCode.USER15_ENJSON_EXP.msg_ch);
		}
	}

	/**
	 * 获取绑定该设备的所有用户ID
	 * 
	 * @param devId
	 *            绑定的设备ID
	 */
	public void dev_getuserlist(String devId, ResultCallBack back)
			throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code,
					ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code,
					ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// Only devId is validated; a null or empty id throws USER08_INPPUT_ERR before the token is
		// looked up.
		if (devId == null || devId.equals("")) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code,
					ErrCode.USER08_INPPUT_ERR.msg_ch);
		}

		// A token must exist locally even though the request body below carries only devid.
		if (!getToken()) {
			throw new IPPUserException(
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.code,
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}

		try {
			JSONObject sysJson = new JSONObject();
			sysJson.put("", "3.0");
			sysJson.put("key", "");

			JSONObject requestJson = new JSONObject();
			requestJson.put("devid", devId);

			JSONObject requestObject = new JSONObject();
			requestObject.put("system", sysJson);
			requestObject.put("request", requestJson);

			// The reply is handled under "dev_getuserlist": on SUCCESS the code is rewritten to
			// 1000 and only the first userid in useridlist is kept.
			httpPost("dev_getuserlist", "device/getuserlist",
					requestObject.toString(), back);
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code,
					ErrCode.USER15_ENJSON_EXP.msg_ch);
		}
	}

	/**
	 * gettoken 用户登陆获取token
	 * 
	 * @param pushtoken
	 * @param back
	 * @throws IPPUserException
	 */
	public void gettoken(String pushtoken, ResultCallBack back)
			throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code,
					ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code,
					ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// This call needs a token already stored locally, and that stored value is what gets sent.
		if (!getToken()) {
			throw new IPPUserException(
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.code,
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {
			JSONObject sysJson = new JSONObject();
			sysJson.put("", "3.0");
			sysJson.put("key", "");

			JSONObject requestJson = new JSONObject();
			// The request part carries only the locally stored token.
			requestJson.put("", token);

			JSONObject requestObject = new JSONObject();
			requestObject.put("system", sysJson);
			requestObject.put("request", requestJson);
			// The reply's "token" field is handed to the callback through setmqtttoken with code
			// 1000; the static token field is left as it was.
			httpPost("gettoken", "token/gettokennew",
					requestObject.toString(), back);
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code,
					ErrCode.USER15_ENJSON_EXP.msg_ch);
		}

	}

	/**
	 * register 向服务器注册用户
	 */
	public void register(String userkey, ResultCallBack back)
			throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code,
					ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code,
					ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// userkey must be non-empty; it is the only caller-supplied value in the body.
		if (userkey == null || userkey.equals("")) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code,
					ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.code,
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {
			JSONObject sysJson = new JSONObject();
			sysJson.put("", "3.0");
			sysJson.put("key", "");

			// userkey is nested under "user" inside "request", one level deeper than the flat
			// request object used by dev_getuserlist.
			JSONObject useridJsonObject = new JSONObject();
			useridJsonObject.put("userkey", userkey);

			JSONObject requestObject = new JSONObject();
			requestObject.put("user", useridJsonObject);

			JSONObject requredtObject = new JSONObject();
			requredtObject.put("system", sysJson);
			requredtObject.put("request", requestObject);

			// Handled under "register", where only the top-level code is translated and no payload
			// is read from the reply.
			httpPost("register", "user/registerimaccount",
					requredtObject.toString(), back);
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code,
					ErrCode.USER15_ENJSON_EXP.msg_ch);
		}
	}

	/***********************************************
	 * deleteDevicesUnderLinker删除该网关或设备的所有从设备
	 * 
	 * @param linker
	 * @param back
	 * @throws IPPUserException
	 */
	public void deleteDevicesUnderLinker(String linker, ResultCallBack back)
			throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code,
					ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code,
					ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// Only null is rejected here, so an empty linker is sent as it is. This method also skips
		// the getToken step, so it runs without a stored token and sends none.
		if (linker == null) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code,
					ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		try {
			JSONObject sysJson = new JSONObject();
			sysJson.put("", "3.0");
			sysJson.put("key", "");

			JSONObject useridJsonObject = new JSONObject();

			// The linker id travels under the key devid.
			useridJsonObject.put("devid", linker);

			JSONObject requestObject = new JSONObject();
			requestObject.put("system", sysJson);
			requestObject.put("request", useridJsonObject);

			// The tag "deletedevmaster" makes the handler report only the translated top-level
			// code.
			httpPost("deletedevmaster", "device/deletedevmaster",
					requestObject.toString(), back);
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code,
					ErrCode.USER15_ENJSON_EXP.msg_ch);
		}
	}

	/**
	 * 获取userId
	 * 
	 * @param userkey
	 */
	public void getUserID(String userkey, ResultCallBack back)
			throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code,
					ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code,
					ErrCode.USER18_NONET_EXP.msg_ch);
		}
		if (userkey == null || userkey.equals("")) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code,
					ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.code,
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {
			JSONObject sysJson = new JSONObject();
			sysJson.put("", "3.0");
			sysJson.put("key", "");

			JSONObject requestJson = new JSONObject();
			requestJson.put("token", token);

			JSONArray requestArray = new JSONArray();

			JSONObject requestArrayItem = new JSONObject();
			// putOpt would drop a null value, but userkey was already checked to be non-empty, so
			// the item always holds its userkey.
			requestArrayItem.putOpt("userkey", userkey);
			requestArray.put(requestArrayItem);

			JSONObject requestObject = new JSONObject();
			// request.user carries the token and request.userlist a one-element array with the
			// userkey.
			requestObject.put("user", requestJson);
			requestObject.put("userlist", requestArray);

			JSONObject requestParentObject = new JSONObject();
			requestParentObject.put("system", sysJson);// 添加系统参数
			requestParentObject.put("request", requestObject);// 最后加上请求的参数

			// Handled under "getUserID": SUCCESS becomes code 1000 with the first userid of
			// useridlist, and ERR_CODE_01 becomes the translation of the first errorlist code.
			httpPost("getUserID", "user/getuseridnew",
					requestParentObject.toString(), back);
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code,
					ErrCode.USER15_ENJSON_EXP.msg_ch);
		}
	}

	/**
	 * 获取 userKey
	 * 
	 * @throws IPPUserException
	 * 
	 */
	public void getUserKey(List<String> userID, ResultCallBack back)
			throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code,
					ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code,
					ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// Only a null list is rejected; an empty list passes and sends an empty userlist.
		if (userID == null) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code,
					ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.code,
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}

		try {
			JSONObject sysJson = new JSONObject();
			sysJson.put("", "3.0");
			sysJson.put("key", "");

			JSONObject requestJson = new JSONObject();
			requestJson.put("token", token);

			JSONArray requestArray = new JSONArray();
			JSONObject requestArrayItem;
			// Each id becomes its own object under userid at the same index. putOpt skips a null
			// element, leaving an empty object at that index; for example the list a, null yields
			// one object with userid a followed by an empty object.
			for (int i = 0; i < userID.size(); i++) {
				requestArrayItem = new JSONObject();
				requestArrayItem.putOpt("userid", userID.get(i));
				requestArray.put(i, requestArrayItem);
			}

			JSONObject requestObject = new JSONObject();
			requestObject.put("user", requestJson);
			requestObject.put("userlist", requestArray);

			JSONObject requestParentObject = new JSONObject();
			requestParentObject.put("system", sysJson);// 添加系统参数
			requestParentObject.put("request", requestObject);// 最后加上请求的参数
			// The tag "getUserKey" returns the userinfolist array itself, plus errorlist on
			// partial failure, rather than converted objects.
			httpPost("getUserKey", "user/getuserinfo",
					requestParentObject.toString(), back);
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code,
					ErrCode.USER15_ENJSON_EXP.msg_ch);
		}
	}

	/**
	 * 绑定设备<br>
	 * deviceBind(绑定一个设备)
	 * 
	 * @param deviceid
	 * @param productid
	 * @param devtype
	 * @param vcode
	 * @throws IPPUserException
	 */
	public void deviceBind(String deviceid, String productid, String devtype,
			String vcode, ResultCallBack back) throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code,
					ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code,
					ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// deviceid and productid are required; devtype and vcode are optional and checked further
		// down.
		if (deviceid == null || deviceid.equals("") || productid == null
				|| productid.equals("")) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code,
					ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.code,
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}

		try {
			JSONObject system = new JSONObject();
			system.put("", "3.0");
			system.put("key", "");

			JSONObject userinfo = new JSONObject();
			userinfo.put("token", token);

			/** 提交到后台服务器绑定或解绑的参数 **/
			JSONArray arrList = new JSONArray();
			// One device per call: the devlist array holds exactly this item.
			JSONObject item = new JSONObject();
			item.putOpt("devid", deviceid);
			item.putOpt("productid", productid);
			// Optional fields are added only when non-empty, so the server never receives devtype
			// or vcode as empty strings.
			if (devtype != null && !devtype.equals("")) {
				item.putOpt("devtype", devtype);
			}
			if (vcode != null && !vcode.equals("")) {
				item.putOpt("vcode", vcode);
			}
			arrList.put(item);

			JSONObject requestObject = new JSONObject();
			requestObject.put("devlist", arrList);
			// devlist and user sit side by side under request, with user carrying the token.
			requestObject.put("user", userinfo);

			JSONObject parentJSONObject = new JSONObject();
			parentJSONObject.put("system", system);
			parentJSONObject.put("request", requestObject);

			// On ERR_CODE_01 the handler replaces the result with the first errorlist entry's
			// translation, giving the caller the per-device reason.
			httpPost("deviceBind", "user/binddevice", parentJSONObject.toString(), back);
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code,
					ErrCode.USER15_ENJSON_EXP.msg_ch);
		}

	}

	/**
	 *****************************************
	 * bindlinker(绑定网关、采集器或其他直接连接到云端的设备)
	 * 
	 * @param deviceid
	 * @param productid
	 * @param devtype
	 * @param vcode
	 * @param back
	 * @throws IPPUserException
	 */
	public void bindlinker(String deviceid, String productid, String devtype,
			String vcode, ResultCallBack back) throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code,
					ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code,
					ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// Same validation and body as deviceBind; only the endpoint differs.
		if (deviceid == null || deviceid.equals("") || productid == null
				|| productid.equals("")) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code,
					ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.code,
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {
			JSONObject system = new JSONObject();
			system.put("", "3.0");
			system.put("key", "");

			JSONObject userinfo = new JSONObject();
			userinfo.put("token", token);

			/** 提交到后台服务器绑定或解绑的参数 **/
			JSONArray arrList = new JSONArray();
			JSONObject item = new JSONObject();
			item.putOpt("devid", deviceid);
			item.putOpt("productid", productid);
			if (devtype != null && !devtype.equals("")) {
				item.putOpt("devtype", devtype);
			}
			if (vcode != null && !vcode.equals("")) {
				item.putOpt("vcode", vcode);
			}
			arrList.put(item);

			JSONObject requestObject = new JSONObject();
			requestObject.put("devlist", arrList);
			requestObject.put("user", userinfo);

			JSONObject parentJSONObject = new JSONObject();
			parentJSONObject.put("system", system);
			parentJSONObject.put("request", requestObject);

			// Reuses the tag "deviceBind", so the callback cannot tell a linker binding from a
			// device binding by the tag, and both get the same errorlist narrowing.
			httpPost("deviceBind", "user/bindlinker", parentJSONObject.toString(), back);
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code,
					ErrCode.USER15_ENJSON_EXP.msg_ch);
		}

	}

	/**
	 * deviceUnbind 解除绑定一个设备
	 * 
	 */

	public void deviceUnBind(String deviceid, String productid, String devtype,ResultCallBack back)
			throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code,
					ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code,
					ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// deviceid and productid are required; unlike deviceBind there is no vcode, and devtype is
		// added only when non-empty.
		if (deviceid == null || deviceid.equals("") || productid == null
				|| productid.equals("")) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code,
					ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.code,
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}

		try {
			JSONObject system = new JSONObject();
			system.put("", "3.0");
			system.put("key", "");

			JSONObject userinfo = new JSONObject();
			userinfo.put("token", token);

			/** 提交到后台服务器绑定或解绑的参数 **/
			JSONArray arrList = new JSONArray();
			JSONObject item = new JSONObject();
			item.putOpt("devid", deviceid);
			item.putOpt("productid", productid);
			if (devtype != null && !devtype.equals("")) {
				item.putOpt("devtype", devtype);
			}
			arrList.put(item);

			JSONObject requestObject = new JSONObject();
			requestObject.put("devlist", arrList);
			requestObject.put("user", userinfo);

			JSONObject parentJSONObject = new JSONObject();
			parentJSONObject.put("system", system);
			parentJSONObject.put("request", requestObject);
			
			// The tag "deviceUnBind" is shared with the single-item unbindlinker and
			// dellinkerslave, which get the same ERR_CODE_01 narrowing.
			httpPost("deviceUnBind", "user/unbinddevice", parentJSONObject.toString(), back);
					} catch (JSONException e) {
				throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code,
						ErrCode.USER15_ENJSON_EXP.msg_ch);
			}
					
	}
	
	/*********************************************
	 * user_Unbind(解绑用户)
	 */
	
	public void user_unbind(String userid,ResultCallBack back)
			throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code,
					ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code,
					ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// userid is required and is sent further down under the key userkey, next to the token.
		if (userid == null || userid.equals("")) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code,
					ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.code,
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}

		try {
			JSONObject system = new JSONObject();
			system.put("", "3.0");
			system.put("key", "");

			JSONObject user = new JSONObject();
			user.put("token", token);
			user.put("userkey", userid);

			JSONObject requestObject = new JSONObject();
			requestObject.put("user", user);

			JSONObject parentJSONObject = new JSONObject();
			parentJSONObject.put("system", system);
			// The post that follows uses the tag "user/unbind", whose handler translates only the
			// top-level code.
			parentJSONObject.put("request", requestObject);
			
			/*********请求API,解绑用户**********/
			httpPost("user/unbind", "user/europe/user/unbind", parentJSONObject.toString(), back);
					} catch (JSONException e) {
				throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code,
						ErrCode.USER15_ENJSON_EXP.msg_ch);
			}
					
	}
	
	
	
	/**
	 * device_UnBind(批量解绑)
	 * 
	 * @param deviceid
	 * @param productid
	 * @param devtype
	 * @param back
	 * @throws IPPUserException
	 */
	public void deviceUnBind(List<String> deviceid, List<String> productid,
			List<String> devtype, ResultCallBack back) throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code,
					ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code,
					ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// For these lists only null is rejected; an empty deviceid list passes and produces an
		// empty devlist.
		if (deviceid == null || deviceid.equals("") || productid == null
				|| productid.equals("")) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code,
					ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.code,
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}

		try {
			JSONObject system = new JSONObject();
			system.put("", "3.0");
			system.put("key", "");

			JSONObject userinfo = new JSONObject();
			userinfo.put("token", token);

			/** 提交到后台服务器绑定或解绑的参数 **/
			JSONArray arrList = new JSONArray();
			JSONObject item;
			// deviceid drives the loop, and productid and devtype are read at the same index, so
			// both must be non-null and at least as long as deviceid. Example: deviceid d1, d2
			// with productid p1 and empty, and devtype t1 and null, gives one item with d1, p1 and
			// t1, then one item with only d2.
			for (int i = 0; i < deviceid.size(); i++) {
				item = new JSONObject();
				item.putOpt("devid", deviceid.get(i));
				if (productid.get(i) != null && !productid.get(i).equals("")) {
					item.putOpt("productid", productid.get(i));
				}
				if (devtype.get(i) != null && !devtype.get(i).equals("")) {
					item.putOpt("devtype", devtype.get(i));
				}
				arrList.put(item);
			}

			JSONObject requestObject = new JSONObject();
			requestObject.put("devlist", arrList);
			requestObject.put("user", userinfo);

			JSONObject parentJSONObject = new JSONObject();
			parentJSONObject.put("system", system);
			parentJSONObject.put("request", requestObject);

			// The tag "deviceUnBindList" narrows an ERR_CODE_01 reply to the first errorlist entry
			// only, even when several devices failed.
			httpPost("deviceUnBindList", "user/unbinddevice", parentJSONObject.toString(), back);
					} catch (JSONException e) {
				throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code,
						ErrCode.USER15_ENJSON_EXP.msg_ch);
			}
					
	}
	

	/**
	 * Same list handling and index-alignment rules as the list form of deviceUnBind, sent to the
	 * linker unbind endpoint instead.
	 */
	public void unbindlinker(List<String> deviceid, List<String> productid,
			List<String> devtype, ResultCallBack back) throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code,
					ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code,
					ErrCode.USER18_NONET_EXP.msg_ch);
		}
		if (deviceid == null || deviceid.equals("") || productid == null
				|| productid.equals("")) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code,
					ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.code,
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}

		try {
			JSONObject system = new JSONObject();
			system.put("", "3.0");
			system.put("key", "");

			JSONObject userinfo = new JSONObject();
			userinfo.put("token", token);

			/** 提交到后台服务器绑定或解绑的参数 **/
			JSONArray arrList = new JSONArray();
			JSONObject item;
			for (int i = 0; i < deviceid.size(); i++) {
				item = new JSONObject();
				item.putOpt("devid", deviceid.get(i));
				if (productid.get(i) != null && !productid.get(i).equals("")) {
					item.putOpt("productid", productid.get(i));
				}
				if (devtype.get(i) != null && !devtype.get(i).equals("")) {
					item.putOpt("devtype", devtype.get(i));
				}
				arrList.put(item);
			}

			JSONObject requestObject = new JSONObject();
			requestObject.put("devlist", arrList);
			requestObject.put("user", userinfo);

			JSONObject parentJSONObject = new JSONObject();
			parentJSONObject.put("system", system);
			parentJSONObject.put("request", requestObject);

			// Shares the "deviceUnBindList" tag with the device list form, so both are parsed the
			// same way.
			httpPost("deviceUnBindList", "user/unbindlinker", parentJSONObject.toString(), back);
				 } catch (JSONException e) {
				throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code,
						ErrCode.USER15_ENJSON_EXP.msg_ch);
			}
				 
	}
	
	/**
	 * ***********************************************
	 * unbindlinker(解绑一个网关、采集器或其他直接连接到云端的设备)
	 */

	public void unbindlinker(String linker, String productid, String devtype,ResultCallBack back)
			throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code,
					ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code,
					ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// linker and productid are required; devtype is optional.
		if (linker == null || linker.equals("") || productid == null
				|| productid.equals("")) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code,
					ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.code,
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}

		try {
			JSONObject system = new JSONObject();
			system.put("", "3.0");
			system.put("key", "");

			JSONObject userinfo = new JSONObject();
			userinfo.put("token", token);

			/** 提交到后台服务器绑定或解绑的参数 **/
			JSONArray arrList = new JSONArray();
			JSONObject item = new JSONObject();
			// The linker id is sent as devid, in the same item shape as device unbinding.
			item.putOpt("devid", linker);
			item.putOpt("productid", productid);
			if (devtype != null && !devtype.equals("")) {
				item.putOpt("devtype", devtype);
			}
			arrList.put(item);

			JSONObject requestObject = new JSONObject();
			requestObject.put("devlist", arrList);
			requestObject.put("user", userinfo);

			JSONObject parentJSONObject = new JSONObject();
			parentJSONObject.put("system", system);
			parentJSONObject.put("request", requestObject);
			// Reported under "deviceUnBind", the same tag as single device unbinding.
			httpPost("deviceUnBind", "user/unbindlinker", parentJSONObject.toString(), back);
					} catch (JSONException e) {
				throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code,
						ErrCode.USER15_ENJSON_EXP.msg_ch);
			}
					
	}

	/**
	 * Removes one slave from a linker; both ids must be non-empty.
	 */
	public void dellinkerslave(String linker, String slave, ResultCallBack back)
			throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code,
					ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code,
					ErrCode.USER18_NONET_EXP.msg_ch);
		}
		if (linker == null || linker.equals("") || slave == null
				|| slave.equals("")) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code,
					ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.code,
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}

		try {
			JSONObject system = new JSONObject();
			system.put("", "3.0");
			system.put("key", "");

			JSONObject userinfo = new JSONObject();
			userinfo.put("token", token);

			JSONArray devlist = new JSONArray();
			// The slave id goes into the array as a bare string, not wrapped in an object as devid
			// is in other requests.
			devlist.put(slave);

			JSONObject requestObject = new JSONObject();
			requestObject.put("user", userinfo);
			// linker is a plain string directly under request, beside user and slave.
			requestObject.put("linker", linker);
			requestObject.put("slave", devlist);

			JSONObject parentJSONObject = new JSONObject();
			parentJSONObject.put("system", system);
			parentJSONObject.put("request", requestObject);

			// Also reported under "deviceUnBind".
			httpPost("deviceUnBind", "user/dellinkerslave", parentJSONObject.toString(), back);
					} catch (JSONException e) {
				throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code,
						ErrCode.USER15_ENJSON_EXP.msg_ch);
			}

	}

	/**
	 * List form of dellinkerslave: any non-null slave list passes the check, an empty one
	 * included, and its strings are copied in order into the slave array.
	 */
	public void dellinkerslave(String linker, List<String> slave,
			ResultCallBack back) throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code,
					ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code,
					ErrCode.USER18_NONET_EXP.msg_ch);
		}
		if (linker == null || linker.equals("") || slave == null
				|| slave.equals("")) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code,
					ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code,
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}

		try {
			JSONObject system = new JSONObject();
			system.put("", "3.0");
			system.put("key", "");

			JSONObject userinfo = new JSONObject();
			userinfo.put("token", token);

			JSONArray devlist = new JSONArray();
			for (int i = 0; i < slave.size(); i++) {
				// put at index i fills the array in list order, so the server sees the slaves in
				// the order given.
				devlist.put(i, slave.get(i));
			}

			JSONObject requestObject = new JSONObject();
			requestObject.put("slave", devlist);
			requestObject.put("user", userinfo);
			requestObject.put("linker", linker);

			JSONObject parentJSONObject = new JSONObject();
			parentJSONObject.put("system", system);
			parentJSONObject.put("request", requestObject);

			// Reported under "deviceUnBindList", the tag of the list unbinding methods.
			httpPost("deviceUnBindList", "user/dellinkerslave", parentJSONObject.toString(), back);
				 } catch (JSONException e) {
				throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code,
						ErrCode.USER15_ENJSON_EXP.msg_ch);
			}

	}

	/**
	 * ***********************************************AllDeviceList(获取用户所有设备)
	 */

	public void getAllDeviceList(String categoryid, String devicetype,ResultCallBack back)
			throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code,
					ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code,
					ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// categoryid is required; devicetype is optional and added as devtype only when non-empty.
		if (categoryid == null || categoryid.equals("")) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code,
					ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.code,
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}

		try {
			JSONObject system = new JSONObject();
			system.put("", "3.0");
			system.put("key", "");

			JSONObject user = new JSONObject();
			user.put("token", token);

			JSONObject devicetypeJsonObject = new JSONObject();
			devicetypeJsonObject.put("categoryid", categoryid);
			if (devicetype != null && !devicetype.equals("")) {
				devicetypeJsonObject.put("devtype", devicetype);
			}

			JSONObject requestObject = new JSONObject();
			requestObject.put("user", user);
			// The filter lives under request.device and the token under request.user.
			requestObject.put("device", devicetypeJsonObject);// 包装设备类型参数categoryid

			// Handled under "getAllDeviceList", which turns each devlist entry into an IPPDevice,
			// including its bound flag.
			JSONObject parentJSONObject = new JSONObject();
			parentJSONObject.put("system", system);// 添加系统参数
			parentJSONObject.put("request", requestObject);// 最后加上请求的参数

			/*********请求API,获取所有设备**********/
			httpPost("getAllDeviceList", "user/getalldevice", parentJSONObject.toString(), back);
			 } catch (JSONException e) {
				throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code,
						ErrCode.USER15_ENJSON_EXP.msg_ch);
			}
	}

	/**
	 * ***********************************************GetBind(获取用户自己绑定的所有设备)
	 */
	public void getBindDeviceList(String categoryid, String devicetype,ResultCallBack back)
			throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code,
					ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code,
					ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// Same validation and request body as getAllDeviceList; only the endpoint and the parsing
		// of the reply differ.
		if (categoryid == null || categoryid.equals("")) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code,
					ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.code,
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {

			JSONObject system = new JSONObject();
			system.put("", "3.0");
			system.put("key", "");

			JSONObject user = new JSONObject();
			user.put("token", token);

			JSONObject devicetypeJsonObject = new JSONObject();
			devicetypeJsonObject.put("categoryid", categoryid);
			if (devicetype != null && !devicetype.equals("")) {
				devicetypeJsonObject.put("devtype", devicetype);
			}

			JSONObject requestObject = new JSONObject();
			requestObject.put("user", user);
			requestObject.put("device", devicetypeJsonObject);// 包装设备类型参数categoryid

			// Handled under "getBindDeviceList", which fills the same IPPDevice fields as the
			// all-devices list except the bound flag.
			JSONObject parentJSONObject = new JSONObject();
			parentJSONObject.put("system", system);// 添加系统参数
			parentJSONObject.put("request", requestObject);// 最后加上请求的参数

			/*********请求API,获取Binded类别的设备**********/
			httpPost("getBindDeviceList", "user/getnewbindlist", parentJSONObject.toString(), back);
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code,
					ErrCode.USER15_ENJSON_EXP.msg_ch);
		}
	}

	/**
	 * 
	 * *********************************************** getDevstatus(获取用户的设备状态)
	 * 
	 */
	public void getDevstatus(ResultCallBack back) throws IPPUserException {
		// Takes no filters: the body carries only the token, so every guard except the argument
		// check applies.
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code,
					ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code,
					ErrCode.USER18_NONET_EXP.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.code,
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}

		try {
			JSONObject system = new JSONObject();
			system.put("", "3.0");
			system.put("key", "");

			JSONObject user = new JSONObject();
			user.put("token", token);

			JSONObject requestObject = new JSONObject();
			requestObject.put("user", user);

			JSONObject parentJSONObject = new JSONObject();
			parentJSONObject.put("system", system);// 添加系统参数
			parentJSONObject.put("request", requestObject);// 最后加上请求的参数

			// The tag matches the endpoint name; the handler reads the "data" array into IPPStatus
			// entries.
			httpPost("getdevstatusbyuser", "user/getdevstatusbyuser", parentJSONObject.toString(), back);
				} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code,
					ErrCode.USER15_ENJSON_EXP.msg_ch);
		}
	}

	/**
	 * ***********************************************mod DeviceInfo(修改用户已绑定的设备信息
	 * )<br>
	 */

	public void modDeviceInfo(String deviceid, String nickname,
			String productid, String devtype, String vcode, ResultCallBack back)
			throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code,
					ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code,
					ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// deviceid and nickname must be non-empty; productid is not checked here, while devtype
		// and vcode are added only when non-empty.
		if (deviceid == null || deviceid.equals("") || nickname == null
				|| nickname.equals("")) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code,
					ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.code,
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {
			JSONObject system = new JSONObject();
			system.put("", "3.0");
			system.put("key", "");

			JSONObject userinfo = new JSONObject();
			userinfo.put("token", token);

			JSONArray devlist = new JSONArray();

			// A single device entry in devlist carries the new nickname along with its identifying
			// ids.
			JSONObject dev = new JSONObject();
			dev.put("devid", deviceid);
			dev.put("productid", productid);
			dev.put("nickname", nickname);
			if (devtype != null && !devtype.equals("")) {
				dev.put("devtype", devtype);
			}
			if (vcode != null && !vcode.equals("")) {
				dev.put("vcode", vcode);
			}
			devlist.put(dev);

			JSONObject requestObject = new JSONObject();
			requestObject.put("user", userinfo);
			requestObject.put("devlist", devlist);

			JSONObject parentJSONObject = new JSONObject();
			parentJSONObject.put("system", system);
			parentJSONObject.put("request", requestObject);

			// On ERR_CODE_01 the handler takes the first errorlist entry's code as the result.
			httpPost("modDeviceInfo", "user/newmodifydevice", parentJSONObject.toString(), back);
				 } catch (JSONException e) {
				throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code,
						ErrCode.USER15_ENJSON_EXP.msg_ch);
			}
				 
	}

	/**
	 * 
	 * *********************************************** getDeviceState(获取指定用户绑定的某一个设备的状态)
	 */
	public void getDeviceState(String deviceid, String productid,
			ResultCallBack back) throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code,
					ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code,
					ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// Only a null deviceid is rejected; productid is passed through unchecked.
		if (deviceid == null) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code,
					ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.code,
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}

		try {
			JSONObject system = new JSONObject();
			system.put("", "3.0");
			system.put("key", "");

			JSONObject user = new JSONObject();
			user.put("token", token);

			JSONObject device = new JSONObject();
			device.put("devid", deviceid);
			device.put("productid", productid);

			JSONObject requestObject = new JSONObject();
			requestObject.put("user", user);
			requestObject.put("device", device);

			JSONObject parentJSONObject = new JSONObject();
			parentJSONObject.put("system", system);// 添加系统参数
			parentJSONObject.put("request", requestObject);// 最后加上请求的参数

			// The tag "getDeviceState" skips translate: the whole reply JSON goes back as a string
			// through setState, and no code is set.
			httpPost("getDeviceState", "user/getdevicestatus", parentJSONObject.toString(), back);
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code,
					ErrCode.USER15_ENJSON_EXP.msg_ch);
		}
	}

	/**
	 * *********************************************** share Device To
	 * User(将自己绑定的设备分享给其他用户)
	 */

	public void shareDeviceToUser(List<String> useridlist,
			List<String> devidlist, ResultCallBack back) throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code,
					ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code,
					ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// Only null lists are rejected; empty lists still send a request with empty arrays.
		if (useridlist == null || devidlist == null) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code,
					ErrCode.USER08_INPPUT_ERR.msg_ch);
		}

		if (!getToken()) {
			throw new IPPUserException(
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.code,
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {
			JSONObject system = new JSONObject();
			system.put("", "3.0");
			system.put("key", "");

			JSONObject user = new JSONObject();
			user.put("token", token);

			JSONArray sharetolist = new JSONArray();
			JSONObject useridJsonObject;
			// Each user id is wrapped in its own object under userid, in list order.
			for (int i = 0; i < useridlist.size(); i++) {
				useridJsonObject = new JSONObject();
				useridJsonObject.put("userid", useridlist.get(i));
				sharetolist.put(useridJsonObject);
			}

			JSONArray devlist = new JSONArray();
			JSONObject deviceidJsonObject;
			// Device ids are wrapped the same way under devid. The two lists are independent and
			// may differ in length; for example two users and three devices give arrays of 2 and 3
			// entries.
			for (int i = 0; i < devidlist.size(); i++) {
				deviceidJsonObject = new JSONObject();
				deviceidJsonObject.put("devid", devidlist.get(i));
				devlist.put(deviceidJsonObject);
			}



			JSONObject requestObject = new JSONObject();
			requestObject.put("user", user);
			requestObject.put("sharetolist", sharetolist);
			requestObject.put("devlist", devlist);

			JSONObject parentJSONObject = new JSONObject();
			parentJSONObject.put("system", system);
			parentJSONObject.put("request", requestObject);

			// On ERR_CODE_01 the handler attaches the whole errorlist array and keeps the
			// top-level code, unlike the bind and unbind tags, which replace it.
			httpPost("shareDeviceToUser", "user/sharedevice", parentJSONObject.toString(), back);
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code,
					ErrCode.USER15_ENJSON_EXP.msg_ch);
		}
	}

	/**
	 * Same validation and body as shareDeviceToUser, sent to the linker sharing endpoint.
	 */
	public void sharelinker(List<String> useridlist, List<String> devidlist,ResultCallBack back)
			throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code,
					ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code,
					ErrCode.USER18_NONET_EXP.msg_ch);
		}
		if (useridlist == null || devidlist == null) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code,
					ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.code,
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {
			JSONObject system = new JSONObject();
			system.put("", "3.0");
			system.put("key", "");

			JSONObject user = new JSONObject();
			user.put("token", token);

			JSONArray sharetolist = new JSONArray();
			JSONObject useridJsonObject;
			for (int i = 0; i < useridlist.size(); i++) {
				useridJsonObject = new JSONObject();
				useridJsonObject.put("userid", useridlist.get(i));
				sharetolist.put(useridJsonObject);
			}

			JSONArray devlist = new JSONArray();
			JSONObject deviceidJsonObject;
			for (int i = 0; i < devidlist.size(); i++) {
				deviceidJsonObject = new JSONObject();
				deviceidJsonObject.put("devid", devidlist.get(i));
				devlist.put(deviceidJsonObject);
			}

			JSONObject requestObject = new JSONObject();
			requestObject.put("user", user);
			requestObject.put("sharetolist", sharetolist);
			requestObject.put("devlist", devlist);

			JSONObject parentJSONObject = new JSONObject();
			parentJSONObject.put("system", system);
			parentJSONObject.put("request", requestObject);

			// Reuses the "shareDeviceToUser" tag, so the callback sees the same tag and the same
			// error-list handling for both.
			httpPost("shareDeviceToUser", "user/sharelinker", parentJSONObject.toString(), back);
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code,
					ErrCode.USER15_ENJSON_EXP.msg_ch);
		}
	}

	/**
	 * 
	 * *********************************************** destroy Share To
	 * User(将设备取消给多个用户共享)
	 */
	public void cancelShareDeviceToUser(List<String> useridlist,
			List<String> devidlist, ResultCallBack back) throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code,
					ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code,
					ErrCode.USER18_NONET_EXP.msg_ch);
		}
		if (useridlist == null || devidlist == null) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code,
					ErrCode.USER08_INPPUT_ERR.msg_ch);
		}

		if (!getToken()) {
			throw new IPPUserException(
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.code,
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}

		try {
			JSONObject system = new JSONObject();
			system.put("", "3.0");
			system.put("key", "");

			JSONObject user = new JSONObject();
			user.put("token", token);

			JSONArray sharetolist = new JSONArray();
			JSONObject useridJsonObject;
			for (int i = 0; i < useridlist.size(); i++) {
				useridJsonObject = new JSONObject();
				useridJsonObject.put("userid", useridlist.get(i));
				sharetolist.put(useridJsonObject);
			}

			JSONArray devlist = new JSONArray();
			JSONObject deviceidJsonObject;
			for (int i = 0; i < devidlist.size(); i++) {
				deviceidJsonObject = new JSONObject();
				deviceidJsonObject.put("devid", devidlist.get(i));
				devlist.put(deviceidJsonObject);
			}



			// The body has the same shape as a share request; only the endpoint and the tag
			// differ.
			JSONObject requestObject = new JSONObject();
			requestObject.put("user", user);
			requestObject.put("sharetolist", sharetolist);
			requestObject.put("devlist", devlist);

			JSONObject parentJSONObject = new JSONObject();
			parentJSONObject.put("system", system);
			parentJSONObject.put("request", requestObject);

			// The tag "cancelShareDeviceToUser" attaches errorlist on ERR_CODE_01 in the same way
			// as sharing.
			httpPost("cancelShareDeviceToUser", "user/notsharelinker", parentJSONObject.toString(), back);
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code,
					ErrCode.USER15_ENJSON_EXP.msg_ch);
		}
	}

	/**
	 * 
	 * *********************************************** get Share Out Device
	 * List(获取用户自己分享出的设备列表)
	 */
	public void getShareOutDeviceList(String category_id, ResultCallBack back)
			throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code,
					ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code,
					ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// Only null is rejected; an empty category_id is sent as it is.
		if (category_id == null) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code,
					ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.code,
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {
			JSONObject system = new JSONObject();
			system.put("", "3.0");
			system.put("key", "");

			JSONObject user = new JSONObject();
			user.put("token", token);

			JSONObject device = new JSONObject();
			device.put("categoryid", category_id);

			JSONObject requestObject = new JSONObject();
			requestObject.put("user", user);
			requestObject.put("device", device);

			JSONObject parentJSONObject = new JSONObject();
			parentJSONObject.put("system", system);
			parentJSONObject.put("request", requestObject);

			// The handler builds IPPDevice entries with the shareto field and without the online
			// flag.
			httpPost("getShareOutDeviceList", "user/getnewsharetolist", parentJSONObject.toString(), back);
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code,
					ErrCode.USER15_ENJSON_EXP.msg_ch);
		}
	}

	/**
	 * 
	 * *********************************************** get Share In Device List(获取其他用户分享的设备列表)
	 */

	public void getShareInDeviceList(String category_id, ResultCallBack back)
			throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code,
					ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code,
					ErrCode.USER18_NONET_EXP.msg_ch);
		}
		if (category_id == null) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code,
					ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.code,
					ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {
			JSONObject system = new JSONObject();
			system.put("", "3.0");
			system.put("key", "");

			JSONObject user = new JSONObject();
			user.put("token", token);

			JSONObject device = new JSONObject();
			device.put("categoryid", category_id);

			JSONObject requestObject = new JSONObject();
			requestObject.put("user", user);
			requestObject.put("device", device);

			JSONObject parentJSONObject = new JSONObject();
			parentJSONObject.put("system", system);
			parentJSONObject.put("request", requestObject);

			// The handler builds IPPDevice entries with sharefrom and the online flag.
			httpPost("getShareInDeviceList", "user/getnewothersharelist", parentJSONObject.toString(), back);
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code,
					ErrCode.USER15_ENJSON_EXP.msg_ch);
		}
	}

	/**
	 * Returns true only when a context is given and the active network reports itself available.
	 */
	private boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when there is no active network, which falls
			// through to the final false.
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Returns true when a token is cached or can be loaded. The first successful load fills the
	 * static field, so later calls return at once without touching preferences. It reads through
	 * context and so relies on the caller's earlier non-null context check.
	 */
	private boolean getToken() {
		if (token != null) {
			return true;
		}

		IPPLog.V("token is null, get from tokenFile.");
		// Reads the private preferences file tokenFile under the key token. A missing entry leaves
		// token null and the method returns false.
		token = context.getSharedPreferences("tokenFile", Context.MODE_PRIVATE)
				.getString("token", null);

		if (token != null) {
			return true;
		}
		return false;
	}

	/**
	 * Posts reqBody to NetConst.DEV_URL plus addr and handles the reply asynchronously. url is not
	 * a URL but the tag that the response switch uses to choose the parsing, and it is also the
	 * first argument passed to back.onResult.
	 */
	private void httpPost(final String url, String addr, String reqBody,
			final ResultCallBack back) {
		// The path is appended to DEV_URL with no separator added here, so the base constant must
		// supply any needed slash.
		HttpUtil.post(NetConst.DEV_URL + addr, reqBody,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] response) {
						// The status code is only logged; every reply that reaches onSuccess takes
						// the same decoding path.
						String state = statusCode + "";
						IPPLog.I("state = " + state);
						// The body is treated as hex text: it becomes a String in the platform
						// charset, is hex-decoded into bytes and is then decrypted with key.
						String responseStr = new String(response);
						CheckSign cs = new CheckSign();
						// The returned CryptEntity reports the outcome in its message and holds
						// the plaintext bytes in its param.
						CryptEntity c = cs.AesDecryptWhite(context,
								Hex.decodeHex(responseStr.toCharArray()), key);
						IPPLog.E("aes 解密msg:" + c.getMsg());
						String str = null;
						// Only a decrypt message of exactly SUCCESS yields text; any other message
						// leaves str null, which later becomes ERR_CODE_26.
						if ("SUCCESS".equals(c.getMsg())) {
							try {
								str = new String(c.getParam(), "UTF-8");
							} catch (UnsupportedEncodingException e) {
							}
							IPPLog.E("" + str);
						}
						// Stored in the shared fields before parsing, so both are overwritten by
						// every reply handled.
						resultText = str;
						resultJson = null;

						IPPLog.I("tearesult:" + resultText);
						try {
							// A parse failure is only printed, leaving resultJson null so the
							// reply is reported as ERR_CODE_26 below.
							if (resultText != null) {
								resultJson = new JSONObject(resultText);
							} else {
								IPPLog.I("");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						DevUsrNetData result;
						if (resultJson != null) {
							// Dispatch by tag. Several public methods share a tag: deviceBind also
							// serves bindlinker, deviceUnBind the single-item unbind calls,
							// deviceUnBindList the list unbind and list dellinkerslave calls, and
							// shareDeviceToUser also serves sharelinker.
							switch (url) {
							// Example: a code equal to ERR_CODE_01 with an errorlist of codes A
							// then B gives the caller translate(A), and B is dropped. Any other
							// code is translated directly.
							case "deviceBind":
								result = translate(resultJson
										.optString("code"));
								if (resultJson.optString("code").equals(
										DeviceErr.ERR_CODE_01.code + "")) {
									JSONArray array = resultJson
											.optJSONArray("errorlist");
									// The errorlist entry replaces the result only when the list
									// exists and is non-empty; otherwise the generic ERR_CODE_01
									// translation stays.
									if (array != null && array.length() != 0) {
										result = translate(array.optJSONObject(
												0).optString("code"));
									}
								}
								back.onResult(url, result);
								break;
							// Builds one IPPDevice per devlist entry. Absent string fields become
							// empty strings through optString, and a missing online value becomes
							// 0. Without a devlist key the result has no list set.
							case "getAllDeviceList":
								result = translate(resultJson
										.optString("code"));
								if (resultJson.has("devlist")) {
									JSONArray devlist = resultJson
											.optJSONArray("devlist");
									ArrayList<IPPDevice> allDeviceList = new ArrayList<IPPDevice>();
									for (int n = 0; n < devlist.length(); n++) {
										IPPDevice device = new IPPDevice();
										JSONObject devObj = devlist
												.optJSONObject(n);

										device.setCategory(devObj
												.optString("category"));
										device.setDeviceid(devObj
												.optString("devid"));
										device.setLinker(devObj
												.optString("linker"));
										device.setModel(devObj
												.optString("model"));
										device.setNickname(devObj
												.optString("nickname"));
										device.setMemo(devObj
												.optString("memo"));
										device.setProductid(devObj
												.optString("productid"));
										device.setProductname(devObj
												.optString("productname"));
										device.setSn(devObj.optString(""));
										device.setMac(devObj.optString("mac"));
										device.setSwver(devObj
												.optString("swver"));
										device.setHwver(devObj
												.optString("hwver"));
										device.setDevType(devObj
												.optString("devtype"));
										device.setCategoryId(devObj
												.optString("categoryid"));
										device.setIsOnline(devObj
												.optInt("online"));
										// Only isBind equal to 1 marks the device bound; 0, any
										// other value or a missing key gives false.
										if (devObj.optInt("isBind") == 1) {
											device.setIsBinded(true);
										} else {
											device.setIsBinded(false);
										}
										allDeviceList.add(device);

									}

									// The list goes on the translated result, so it is delivered
									// together with the top-level code and message.
									result.setAllDeviceList(allDeviceList);

								}
								back.onResult(url, result);
								break;
							// Same conversion as getAllDeviceList but without the isBind flag.
							case "getBindDeviceList":
								result = translate(resultJson
										.optString("code"));
								if (resultJson.has("devlist")) {
									JSONArray bindDeviceArr = resultJson
											.optJSONArray("devlist");
									ArrayList<IPPDevice> bindDeviceList = new ArrayList<IPPDevice>();
									for (int i = 0; i < bindDeviceArr.length(); i++) {
										IPPDevice device = new IPPDevice();
										JSONObject devObj = bindDeviceArr
												.optJSONObject(i);

										device.setCategory(devObj
												.optString("category"));
										device.setDeviceid(devObj
												.optString("devid"));
										device.setLinker(devObj
												.optString("linker"));
										device.setModel(devObj
												.optString("model"));
										device.setNickname(devObj
												.optString("nickname"));
										device.setMemo(devObj
												.optString("memo"));
										device.setProductid(devObj
												.optString("productid"));
										device.setProductname(devObj
												.optString("productname"));
										device.setSn(devObj.optString(""));
										device.setMac(devObj.optString("mac"));
										device.setSwver(devObj
												.optString("swver"));
										device.setHwver(devObj
												.optString("hwver"));
										device.setDevType(devObj
												.optString("devtype"));
										device.setCategoryId(devObj
												.optString("categoryid"));
										device.setIsOnline(devObj.optInt("online"));
										bindDeviceList.add(device);
									}
									result.setBindDeviceList(bindDeviceList);
								}
								back.onResult(url, result);
								break;
							// Device status replies come under "data", not "devlist"; each entry
							// keeps devid, productid, status and master as strings.
							case "getdevstatusbyuser":
								result = translate(resultJson
										.optString("code"));
								if (resultJson.has("data")) {

									JSONArray DevstatusArry = resultJson
											.optJSONArray("data");
									ArrayList<IPPStatus> devstatuslist = new ArrayList<IPPStatus>();
									for (int n = 0; n < DevstatusArry.length(); n++) {
										IPPStatus devstatus = new IPPStatus();
										JSONObject dsatusObject = DevstatusArry
												.optJSONObject(n);
										devstatus.setDeviceid(dsatusObject
												.optString("devid"));
										devstatus.setProductid(dsatusObject
												.optString("productid"));
										devstatus.setStatus(dsatusObject
												.optString("status"));
										devstatus.setMaster(dsatusObject
												.optString("master"));

										devstatuslist.add(devstatus);
									}
									result.setDevstatusList(devstatuslist);
								}
								back.onResult(url, result);
								break;
							// Registration uses the same errorlist narrowing as binding.
							case "dev_register":
								result = translate(resultJson
										.optString("code"));
								if (resultJson.optString("code").equals(
										DeviceErr.ERR_CODE_01.code + "")) {
									JSONArray array = resultJson
											.optJSONArray("errorlist");
									if (array != null && array.length() != 0) {
										result = translate(array.optJSONObject(
												0).optString("code"));
									}
								}
								back.onResult(url, result);
								break;
							// On ERR_CODE_01 the first errorlist code wins. On SUCCESS the code is
							// overwritten with 1000 and only the first userid is kept; for example
							// u1 then u2 in useridlist yields u1. An empty or missing list leaves
							// userID unset.
							case "dev_getuserlist":
								result = translate(resultJson
										.optString("code"));
								if (resultJson.optString("code").equals(
										DeviceErr.ERR_CODE_01.code + "")) {
									JSONArray array = resultJson
											.optJSONArray("errorlist");
									if (array != null && array.length() != 0) {
										result = translate(array.optJSONObject(
												0).optString("code"));
									}
								} else if (resultJson.optString("code").equals(
										DeviceErr.SUCCESS.code + "")) {
									JSONArray array = resultJson
											.optJSONArray("useridlist");
									result.setCode("1000");// for 获取设备下的用户成功

									if (array != null && array.length() != 0) {
										result.setUserID(array.optJSONObject(0)
												.optString("userid"));
									}
								}
								back.onResult(url, result);
								break;

							// Same success handling as dev_getuserlist, code 1000 and the first
							// userid; on ERR_CODE_01 the first errorlist entry decides the result.
							case "getUserID":
								result = translate(resultJson
										.optString("code"));
								if (resultJson.optString("code").equals(
										DeviceErr.SUCCESS.code + "")) {
									JSONArray array = resultJson
											.optJSONArray("useridlist");

									result.setCode("1000");// for 获取userkey下的用户成功

									if (array != null && array.length() != 0) {
										result.setUserID(array.optJSONObject(0)
												.optString("userid"));
									}
								} else if (resultJson.optString("code").equals(
										DeviceErr.ERR_CODE_01.code + "")) {
									JSONArray array = resultJson
											.optJSONArray("errorlist");
									result = translate(array.optJSONObject(0)
											.optString("code"));
								}
								back.onResult(url, result);
								break;
							// The userinfolist array is passed through as a JSONArray. On SUCCESS
							// it is set even when absent, as null, while on ERR_CODE_01 it is set
							// only when non-empty, and errorlist whenever present.
							case "getUserKey":
								result = translate(resultJson
										.optString("code"));
								if (resultJson.optString("code").equals(
										DeviceErr.SUCCESS.code + "")) {
									JSONArray array = resultJson
											.optJSONArray("userinfolist");
									result.setUserInfoList(array);// for
																				// 获取用户列表成功
								} else if (resultJson.optString("code").equals(
										DeviceErr.ERR_CODE_01.code + "")) {
									JSONArray array = resultJson
											.optJSONArray("userinfolist");
									JSONArray array2 = resultJson
											.optJSONArray("errorlist");
									if (array != null && array.length() != 0) {
										result.setUserInfoList(array);// for
																					// 功能ok，但用户信息列表未返回
									}
									if (array2 != null) {
										result.setUserInfoErrList(array2);
									}
								}
								back.onResult(url, result);
								break;

							// Share-in entries carry sharefrom and the online flag; hwver and
							// devtype are not read here.
							case "getShareInDeviceList":
								result = translate(resultJson
										.optString("code"));
								if (resultJson.has("devlist")) {
									JSONArray shareParent = resultJson
											.optJSONArray("devlist");
									ArrayList<IPPDevice> shareInDeviceList = new ArrayList<IPPDevice>();
									for (int n = 0; n < shareParent.length(); n++) {
										IPPDevice device = new IPPDevice();
										JSONObject devObj = shareParent
												.optJSONObject(n);

										device.setCategory(devObj
												.optString("category"));
										device.setDeviceid(devObj
												.optString("devid"));
										device.setMac(devObj.optString("mac"));
										device.setLinker(devObj
												.optString("linker"));
										device.setModel(devObj
												.optString("model"));
										device.setNickname(devObj
												.optString("nickname"));
										device.setMemo(devObj
												.optString("memo"));
										device.setProductid(devObj
												.optString("productid"));
										device.setProductname(devObj
												.optString("productname"));
										device.setSn(devObj.optString(""));
										
										 device.setShareFrom(devObj.optString("sharefrom"));

										device.setSwver(devObj
												.optString("swver"));
										device.setCategoryId(devObj
												.optString("categoryid"));
										device.setIsOnline(devObj.optInt("online"));
										shareInDeviceList.add(device);

									}
									result.setShareInDeviceList(shareInDeviceList);
								}
								back.onResult(url, result);
								break;

							// Share-out entries carry shareto; the online flag is not read here,
							// so it is not set on these devices.
							case "getShareOutDeviceList":
								result = translate(resultJson
										.optString("code"));
								if (resultJson.has("devlist")) {
									JSONArray shareParent = resultJson
											.optJSONArray("devlist");
									ArrayList<IPPDevice> shareOutDeviceList = new ArrayList<IPPDevice>();
									for (int n = 0; n < shareParent.length(); n++) {
										IPPDevice device = new IPPDevice();
										JSONObject devObj = shareParent
												.optJSONObject(n);

										device.setCategory(devObj
												.optString("category"));
										device.setDeviceid(devObj
												.optString("devid"));
										device.setMac(devObj.optString("mac"));
										device.setModel(devObj
												.optString("model"));
										device.setNickname(devObj
												.optString("nickname"));
										device.setMemo(devObj
												.optString("memo"));
										device.setProductid(devObj
												.optString("productid"));
										device.setProductname(devObj
												.optString("productname"));
										device.setSn(devObj.optString(""));
										device.setSwver(devObj
												.optString("swver"));
										device.setShareTo(devObj
												.optString("shareto"));
										device.setCategoryId(devObj
												.optString("categoryid"));
										device.setLinker(devObj
												.optString("linker"));
										shareOutDeviceList.add(device);

									}
									result.setShareOutDeviceList(shareOutDeviceList);
								}
								back.onResult(url, result);
								break;

							// Unlike the bind tags, the top-level code is kept and the raw
							// errorlist array is attached for the caller to inspect.
							case "shareDeviceToUser":
								result = translate(resultJson
										.optString("code"));
								if (resultJson.optString("code").equals(
										DeviceErr.ERR_CODE_01.code + "")) {
									result.setShareDeviceErrList(resultJson
											.optJSONArray("errorlist"));
								}
								back.onResult(url, result);
								break;

							// Same handling as sharing: the top-level code stays and errorlist is
							// attached on ERR_CODE_01.
							case "cancelShareDeviceToUser":
								result = translate(resultJson
										.optString("code"));
								if (resultJson.optString("code").equals(
										DeviceErr.ERR_CODE_01.code + "")) {
									result.setShareDeviceErrList(resultJson
											.optJSONArray("errorlist"));
								}
								back.onResult(url, result);
								break;
							// Shared by the single-item unbind methods; an ERR_CODE_01 reply is
							// narrowed to its first errorlist code.
							case "deviceUnBind":
								result = translate(resultJson
										.optString("code"));
								if (resultJson.optString("code").equals(
										DeviceErr.ERR_CODE_01.code + "")) {
									JSONArray array = resultJson
											.optJSONArray("errorlist");
									if (array != null && array.length() != 0) {
										result = translate(array.optJSONObject(
												0).optString("code"));
									}
								}
								back.onResult(url, result);
								break;
								
							// Only the top-level code is translated; nothing else is read from the
							// reply.
							case "user/unbind":
								result = new DevUsrNetData();
								result = translate(resultJson.optString("code"));
								back.onResult(url, result);
								
								break;

							// Used by both list unbind methods and the list form of
							// dellinkerslave; failures after the first errorlist entry are not
							// reported to the caller.
							case "deviceUnBindList":
								result = translate(resultJson
										.optString("code"));
								if (resultJson.optString("code").equals(
										DeviceErr.ERR_CODE_01.code + "")) {
									JSONArray array = resultJson
											.optJSONArray("errorlist");
									if (array != null && array.length() != 0) {
										result = translate(array.optJSONObject(
												0).optString("code"));
									}
								}
								back.onResult(url, result);
								break;

							// SUCCESS sets code 1000 and passes the reply's token through
							// setmqtttoken; ERR_CODE_01 uses the first errorlist code.
							case "gettoken":

								result = translate(resultJson
										.optString("code"));
								if (resultJson.optString("code").equals(
										DeviceErr.SUCCESS.code + "")) {

									String mqttToken = resultJson.optString(
											"token");
									result.setCode("1000");
									result.setmqtttoken(mqttToken);
								} else if (resultJson.optString("code").equals(
										DeviceErr.ERR_CODE_01.code + "")) {
									JSONArray array = resultJson
											.optJSONArray("errorlist");
									result = translate(array.optJSONObject(0)
											.optString("code")); // error
								}
								back.onResult(url, result);

								break;
							// Top-level code only; the reply carries nothing else that is read.
							case "register":
								result = new DevUsrNetData();
								result = translate(resultJson.optString("code"));
								back.onResult(url, result);
								break;
							// Top-level code only, like register.
							case "deletedevmaster":
								result = new DevUsrNetData();
								result = translate(resultJson.optString("code"));
								back.onResult(url, result);
								break;
							// ERR_CODE_01 is narrowed to the first errorlist entry, as for
							// binding.
							case "modDeviceInfo":
								result = translate(resultJson
										.optString("code"));
								if (resultJson.optString("code").equals(
										DeviceErr.ERR_CODE_01.code + "")) {
									JSONArray array = resultJson
											.optJSONArray("errorlist");
									result = translate(array.optJSONObject(0)
											.optString("code")); // error
								}
								back.onResult(url, result);

								break;
							// The result carries the full reply JSON text as its state and no
							// translated code or message, so callers read the state string
							// instead.
							case "getDeviceState":
								result = new DevUsrNetData();
								String getdevState = resultJson.toString();
								result.setState(getdevState);
								IPPLog.E("getDeviceState接口 ： "+getdevState);
								back.onResult(url, result);
								break;

							// Every tag sent by this class has its own case; a tag without one
							// would get no callback at all.
							default:
								break;
							}

						} else {
							// No usable JSON: either decryption did not report SUCCESS or the text
							// was not a JSON object. Every such reply is reported as ERR_CODE_26
							// under the request's tag.
							result = translate(DeviceErr.ERR_CODE_26.code
									+ "");
							back.onResult(url, result);
						}
					}

					// Any failed request reaches the callback as code 3333 with the same fixed
					// message, whatever the status; only the status code is logged.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable e) {
						String state = statusCode + "";
						IPPLog.I("state = " + state);
						DevUsrNetData result = new DevUsrNetData();
						result.setCode("3333");
						result.setMess("访问服务器超时 .");
						back.onResult(url, result);
					}
				});
	}

	/**
	 * Builds a fresh result whose code is the given string unchanged and whose message is the
	 * msg_ch of the first DeviceErr entry whose code equals it. A code matching none, such as an
	 * unexpected server value, keeps that code but gets the USER23_UNDEF_EXP message.
	 */
	private DevUsrNetData translate(String code) {
		DevUsrNetData result = new DevUsrNetData();
		result.setCode(code);
		if (code.equals(DeviceErr.SUCCESS.code)) {
			result.setMess(DeviceErr.SUCCESS.msg_ch);
		} else if (code.equals(DeviceErr.ERR_CODE_01.code)) {
			result.setMess(DeviceErr.ERR_CODE_01.msg_ch);
		} else if (code.equals(DeviceErr.ERR_CODE_02.code)) {
			result.setMess(DeviceErr.ERR_CODE_02.msg_ch);
		} else if (code.equals(DeviceErr.ERR_CODE_03.code)) {
			result.setMess(DeviceErr.ERR_CODE_03.msg_ch);
		} else if (code.equals(DeviceErr.ERR_CODE_04.code)) {
			result.setMess(DeviceErr.ERR_CODE_04.msg_ch);
		} else if (code.equals(DeviceErr.ERR_CODE_05.code)) {
			result.setMess(DeviceErr.ERR_CODE_05.msg_ch);
		} else if (code.equals(DeviceErr.ERR_CODE_06.code)) {
			result.setMess(DeviceErr.ERR_CODE_06.msg_ch);
		} else if (code.equals(DeviceErr.ERR_CODE_07.code)) {
			result.setMess(DeviceErr.ERR_CODE_07.msg_ch);
		} else if (code.equals(DeviceErr.ERR_CODE_08.code)) {
			result.setMess(DeviceErr.ERR_CODE_08.msg_ch);
		} else if (code.equals(DeviceErr.ERR_CODE_09.code)) {
			result.setMess(DeviceErr.ERR_CODE_09.msg_ch);
		} else if (code.equals(DeviceErr.ERR_CODE_10.code)) {
			result.setMess(DeviceErr.ERR_CODE_10.msg_ch);
		} else if (code.equals(DeviceErr.ERR_CODE_11.code)) {
			result.setMess(DeviceErr.ERR_CODE_11.msg_ch);
		} else if (code.equals(DeviceErr.ERR_CODE_12.code)) {
			result.setMess(DeviceErr.ERR_CODE_12.msg_ch);
		} else if (code.equals(DeviceErr.ERR_CODE_13.code)) {
			result.setMess(DeviceErr.ERR_CODE_13.msg_ch);
		} else if (code.equals(DeviceErr.ERR_CODE_14.code)) {
			result.setMess(DeviceErr.ERR_CODE_14.msg_ch);
		} else if (code.equals(DeviceErr.ERR_CODE_15.code)) {
			result.setMess(DeviceErr.ERR_CODE_15.msg_ch);
		} else if (code.equals(DeviceErr.ERR_CODE_16.code)) {
			result.setMess(DeviceErr.ERR_CODE_16.msg_ch);
		} else if (code.equals(DeviceErr.ERR_CODE_17.code)) {
			result.setMess(DeviceErr.ERR_CODE_17.msg_ch);
		} else if (code.equals(DeviceErr.ERR_CODE_18.code)) {
			result.setMess(DeviceErr.ERR_CODE_18.msg_ch);
		} else if (code.equals(DeviceErr.ERR_CODE_19.code)) {
			result.setMess(DeviceErr.ERR_CODE_19.msg_ch);
		} else if (code.equals(DeviceErr.ERR_CODE_20.code)) {
			result.setMess(DeviceErr.ERR_CODE_20.msg_ch);
		} else if (code.equals(DeviceErr.ERR_CODE_21.code)) {
			result.setMess(DeviceErr.ERR_CODE_21.msg_ch);
		} else if (code.equals(DeviceErr.ERR_CODE_22.code)) {
			result.setMess(DeviceErr.ERR_CODE_22.msg_ch);
		} else if (code.equals(DeviceErr.ERR_CODE_23.code)) {
			result.setMess(DeviceErr.ERR_CODE_23.msg_ch);
		} else if (code.equals(DeviceErr.ERR_CODE_24.code)) {
			result.setMess(DeviceErr.ERR_CODE_24.msg_ch);
		} else if (code.equals(DeviceErr.ERR_CODE_25.code)) {
			result.setMess(DeviceErr.ERR_CODE_25.msg_ch);
		} else if (code.equals(DeviceErr.ERR_CODE_26.code)) {
			result.setMess(DeviceErr.ERR_CODE_26.msg_ch);
		} else {
			result.setMess(ErrCode.USER23_UNDEF_EXP.msg_ch);// unknown error
		}
		return result;
	}

}
