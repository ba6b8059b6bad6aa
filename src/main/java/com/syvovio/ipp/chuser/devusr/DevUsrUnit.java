/*
 * Wraps a set of account and device requests behind one lazily created instance. Each public
 * request method runs the same steps in order: check that a context is set, check for an active
 * network, check selected arguments, and for most methods load the stored token. It then builds a
 * body of the form {"system":{"ipp":"3.0","key":...},"request":{...}} and runs a DevUsrNetTask for
 * NetConst.DEV_URL plus a path on a new thread. The caller blocks on FutureTask.get until the
 * DevUsrNetData result arrives, so every method is synchronous. Two static fields are shared by
 * all callers: the context, refreshed by getInstance, and the token, read once from the
 * "tokenFile" preferences and then reused. Local failures map to fixed ErrCode values; some
 * methods also turn a non-success server code into an exception, while others return the raw
 * result.
 */
package com.syvovio.ipp.chuser.devusr;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvovio.ipp.chuser.common.DeviceErr;
import com.syvovio.ipp.chuser.common.ErrCode;
import com.syvovio.ipp.chuser.common.NetConst;
import com.syvovio.ipp.chuser.exception.IPPUserException;
import com.syvovio.ipp.chuser.init.CHInit;
import com.syvovio.ipp2.device.manager.IPPDevice;
import com.syvovio.ipp2.device.manager.IPPStatus;
import com.syvovio.ipp2.util.IPPLog;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point for the request methods. It holds no instance fields, so all state is in the static
 * token and context fields that every caller of getInstance shares.
 */
public class DevUsrUnit {

	/**
	 * Cached token, null until getToken reads it from the "tokenFile" preferences. It is public
	 * and static, so code outside this class can set or clear it. A null value makes the next
	 * getToken call read the preferences again.
	 */
	public static String token = null;

	/**
	 * Single instance, created on the first getInstance call and returned by every later call.
	 */
	private static DevUsrUnit mDevUsrUnit = null;

	/**
	 * Context used by the network check and the preferences lookup. getInstance overwrites it on
	 * every call. While it is null, every request method throws USER16 before doing any other
	 * work.
	 */
	private static Context context = null;

	/**
	 * Private, so instances come only from getInstance.
	 */
	private DevUsrUnit() {

	}

	/**
	 * Creates the instance on first use. On every call, including later ones, it copies CHInit's
	 * current context into the static field, so a context set in CHInit after the first call is
	 * picked up the next time this runs.
	 */
	public static DevUsrUnit getInstance() {
		if (mDevUsrUnit == null){
			mDevUsrUnit = new DevUsrUnit();
		}
		// This assignment sits outside the if, so the context is refreshed even when the instance
		// already exists.
		context = CHInit.getInstance().getContext();
		return mDevUsrUnit;
	}

	/**
	 * Registers a user key and needs no stored token; the request carries only
	 * {"user":{"userkey":...}}. It returns true on the success code and otherwise throws an
	 * IPPUserException with the server's code and message, so it never returns false.
	 */
	public boolean register(String userkey) throws IPPUserException {

		// The guards run in a fixed order: context, then network, then input. A null userkey on a
		// device with no network therefore fails with USER18, not USER08.
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// Only null is rejected here. An empty string passes the check and is sent as it is.
		if (userkey == null) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
		}

		// Any JSONException from building the body becomes USER15. An interrupted wait and a
		// failure thrown inside the task both become USER17, so the task's own exception is not
		// passed to the caller.
		try {
			JSONObject system = new JSONObject();
			system.put("ipp", "3.0");
			// Every method repeats this system block with the same fixed version string and key.
			// Changing either value means editing each method.
			system.put("key", "YOUR_APP_KEY");

			JSONObject user = new JSONObject();
			user.put("userkey", userkey);

			JSONObject request = new JSONObject();
			request.put("user", user);

			// The finished body is {"system":{...},"request":{"user":{"userkey":k}}}.
			JSONObject jBody2 = new JSONObject();
			jBody2.put("system", system);
			jBody2.put("request", request);
			String jBodyStr = jBody2.toString();
			// 处理网络连接
			DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL
					+ "user/registerimaccount",
					"user/registerimaccount", jBodyStr);
			// A single-argument FutureTask takes a Callable, so DevUsrNetTask computes the result
			// itself. FutureTask is used as a raw type here, which is why get needs the cast to
			// DevUsrNetData.
			FutureTask futureTask = new FutureTask(task);
			Thread thread = new Thread(futureTask);
			// Each request gets its own new thread. The get call right after this blocks the
			// calling thread until that thread finishes, so the method returns only once the
			// result is available.
			thread.start();
			DevUsrNetData netRes = (DevUsrNetData) futureTask.get();

			// Success means an exact string match with DeviceErr.SUCCESS.code. Any other code is
			// thrown back with the message from the result.
			if (netRes.getCode().equals(DeviceErr.SUCCESS.code)) {
				return true;
			} else {
				throw new IPPUserException(netRes.getCode(), netRes.getMess());
			}
		} catch (JSONException e) {
			// A JSON error surfaces only as USER15; the original exception is not attached.
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
		} catch (InterruptedException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		} catch (ExecutionException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		}

	}

	/**
	 * Sends {"devid":devid} to device/deletedevmaster without a token check. Like register, it
	 * returns true on the success code and throws on any other code.
	 */
	public boolean deleteDevicesUnderLinker(String devid) throws IPPUserException {

		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// Only null is rejected; an empty devid is sent as it is.
		if (devid == null) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		try {
			JSONObject system = new JSONObject();
			system.put("ipp", "3.0");
			system.put("key", "YOUR_APP_KEY");

			JSONObject request = new JSONObject();
			// The request holds only the device id. No user or token object goes with it.
			request.put("devid", devid);

			JSONObject jBody = new JSONObject();
			jBody.put("system", system);
			jBody.put("request", request);
			String jBodyStr = jBody.toString();
			// 处理网络

			DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL
					+ "device/deletedevmaster",
					"deletedevmaster", jBodyStr);
			FutureTask futureTask = new FutureTask(task);
			Thread thread = new Thread(futureTask);
			thread.start();
			// Blocks until the background thread returns its DevUsrNetData.
			DevUsrNetData netRes = (DevUsrNetData) futureTask.get();
			if (netRes.getCode().equals(DeviceErr.SUCCESS.code)) {
				return true;
			} else {
				throw new IPPUserException(netRes.getCode(), netRes.getMess());
			}
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
		} catch (InterruptedException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		} catch (ExecutionException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		}

	}

	/**
	 * Looks up ids for a list of user keys and returns the raw DevUsrNetData. A server-side
	 * failure does not throw here, so the caller must check the code.
	 */
	public DevUsrNetData getUserID(List<String> userkeylist)
			throws IPPUserException {
		if (context == null){
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)){
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// The list itself must be non-null, but its elements are not checked.
		if (userkeylist == null){
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		// getToken returns false only when both the static field and the "tokenFile" preferences
		// lack a token. In that case the call ends with USER09 before any JSON is built.
		if (!getToken()){
			throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}

		try {
			JSONObject system = new JSONObject();
			system.put("ipp", "3.0");
			system.put("key", "YOUR_APP_KEY");
			JSONObject request_user = new JSONObject();
			request_user.put("token", token);
			JSONArray userlist = new JSONArray();
			// Each key becomes one object at the same index. ["a","b"] gives
			// [{"userkey":"a"},{"userkey":"b"}], and an empty list sends an empty array.
			for (int i = 0; i < userkeylist.size(); i++) {
				JSONObject userkey = new JSONObject();
				// putOpt does nothing for a null value, so a null element becomes an empty object
				// {} rather than an error.
				userkey.putOpt("userkey", userkeylist.get(i));
				userlist.put(i, userkey);
			}
			// The request shape is {"user":{"token":t},"userlist":[...]}.
			JSONObject requset = new JSONObject();
			requset.put("user", request_user);
			requset.put("userlist", userlist);

			JSONObject jBody = new JSONObject();
			jBody.put("system", system);
			jBody.put("request", requset);
			String jBodyStr = jBody.toString();
			// 处理网络
			DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL
					+ "user/getuseridnew",
					"user/getuserid", jBodyStr);
			FutureTask futureTask = new FutureTask(task);
			Thread thread = new Thread(futureTask);
			thread.start();
			// There is no code check: a failure response is returned just like a success.
			return (DevUsrNetData) futureTask.get();
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
		} catch (InterruptedException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		} catch (ExecutionException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		}
	}

	/**
	 * 欧洲版接口
	 *
	 * @param userkey
	 * @return
	 * @throws IPPUserException
	 */
	public DevUsrNetData user_unbind(String userkey) throws IPPUserException {
		// Same guard order as the other methods. The token and the userkey both go inside one
		// "user" object, and the result comes back without a code check.
		if (context == null)
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
		if (!isNetworkAvailable(context))
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
		// Here both null and the empty string are rejected, which is stricter than register's
		// null-only check.
		if (userkey == null || userkey.equals("")) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}

		try {
			JSONObject system = new JSONObject();
			system.put("ipp", "3.0");
			system.put("key", "YOUR_APP_KEY");
			JSONObject user = new JSONObject();
			user.put("token", token);
			user.put("userkey", userkey);
			JSONObject request = new JSONObject();
			request.put("user", user);

			JSONObject body = new JSONObject();
			body.put("system", system);
			body.put("request", request);
			String jBodyStr = body.toString();
			// The path is user/europe/user/unbind, and the second argument given to DevUsrNetTask
			// is "user/unbind".
			DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL
					+ "user/europe/user/unbind",
					"user/unbind", jBodyStr);
			FutureTask futureTask = new FutureTask(task);
			Thread thread = new Thread(futureTask);
			thread.start();
			return (DevUsrNetData) futureTask.get();
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
		} catch (InterruptedException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		} catch (ExecutionException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		}
	}

	/**
	 * Single-key form of getUserID. It uses the same path and body shape as the list form, with a
	 * one-element userlist, and rejects an empty key that the list form would send.
	 */
	public DevUsrNetData getUserID(String userkey) throws IPPUserException {
		if (context == null)
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
		if (!isNetworkAvailable(context))
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
		if (userkey == null || userkey.equals("")) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}

		try {
			JSONObject system = new JSONObject();
			system.put("ipp", "3.0");
			system.put("key", "YOUR_APP_KEY");
			JSONObject request_user = new JSONObject();
			request_user.put("token", token);
			JSONArray userlist = new JSONArray();
			// With one key k, the body's userlist is [{"userkey":k}].
			JSONObject userid = new JSONObject();
			userid.putOpt("userkey", userkey);
			// put(Object) appends, so this object lands at index 0.
			userlist.put(userid);
			JSONObject requset = new JSONObject();
			requset.put("user", request_user);
			requset.put("userlist", userlist);

			JSONObject jBody = new JSONObject();
			jBody.put("system", system);
			jBody.put("request", requset);
			String jBodyStr = jBody.toString();
			// 处理网络
			DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL
					+ "user/getuseridnew",
					"user/getuserid2", jBodyStr);
			FutureTask futureTask = new FutureTask(task);
			Thread thread = new Thread(futureTask);
			thread.start();
			// Returned without a code check, as in the list form.
			return (DevUsrNetData) futureTask.get();
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
		} catch (InterruptedException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		} catch (ExecutionException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		}

	}

	/**
	 * Sends the locally stored token as "kid" to token/gettokennew and returns the result
	 * unchecked. The token check comes before the JSON is built, so this call needs a token to
	 * already be stored.
	 */
	public DevUsrNetData gettoken(String userID) throws IPPUserException {

		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// With no stored token this throws USER09, so the call cannot run on a fresh install until
		// a token is present.
		if (!getToken()) {
			throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {
			JSONObject system = new JSONObject();
			system.put("ipp", "3.0");
			system.put("key", "YOUR_APP_KEY");

			JSONObject request = new JSONObject();
			// The cached static token is what goes out; it is whatever getToken last loaded or
			// what other code assigned.
			request.put("kid", token);

			JSONObject jBody = new JSONObject();
			jBody.put("system", system);
			jBody.put("request", request);
			String jBodyStr = jBody.toString();
			// 处理网络连接
			DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL
					+ "token/gettokennew", "token/gettoken",
					jBodyStr);
			FutureTask futureTask = new FutureTask(task);
			Thread thread = new Thread(futureTask);
			thread.start();
			DevUsrNetData netRes = (DevUsrNetData) futureTask.get();

			// Returned whatever its code is, so callers must check it themselves.
			return netRes;

		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
		} catch (InterruptedException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		} catch (ExecutionException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		}

	}

	/**
	 * The reverse lookup of getUserID: each user id becomes {"userid":...}, the request goes to
	 * user/getuserinfo, and the raw result is returned.
	 */
	public DevUsrNetData getUserKey(List<String> userlist)
			throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// A null list is rejected, but an empty list passes and sends an empty array.
		if (userlist == null) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {
			JSONObject system = new JSONObject();
			system.put("ipp", "3.0");
			system.put("key", "YOUR_APP_KEY");
			JSONObject request_user = new JSONObject();
			request_user.put("token", token);
			JSONArray userList = new JSONArray();
			// Same index-for-index mapping as getUserID. A null id becomes {} through putOpt.
			for (int i = 0; i < userlist.size(); i++) {
				JSONObject userKey = new JSONObject();
				userKey.putOpt("userid", userlist.get(i));
				userList.put(i, userKey);
			}
			JSONObject requset = new JSONObject();
			requset.put("user", request_user);
			requset.put("userlist", userList);

			JSONObject jBody = new JSONObject();
			jBody.put("system", system);
			jBody.put("request", requset);
			String jBodyStr = jBody.toString();
			// 处理网络
			DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL
					+ "user/getuserinfo",
					"user/getuserinfo", jBodyStr);
			FutureTask futureTask = new FutureTask(task);
			Thread thread = new Thread(futureTask);
			thread.start();
			return (DevUsrNetData) futureTask.get();
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
		} catch (InterruptedException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		} catch (ExecutionException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		}
	}

	/**
	 * Registers one device. All five strings must be non-null and non-empty, and the raw result is
	 * returned.
	 */
	public DevUsrNetData dev_register(String sn, String productid,
									  String deviceid, String soft_ver, String mac)
			throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// If any one of the five values is null or empty, the call fails with USER08, and this
		// happens before the token check.
		if (sn == null || sn.equals("") || productid == null
				|| productid.equals("") || deviceid == null
				|| deviceid.equals("") || mac == null || mac.equals("")
				|| soft_ver == null || soft_ver.equals("")) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		// A stored token is required, and without one the call ends with USER09.
		if (!getToken()) {
			throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {
			JSONObject system = new JSONObject();
			system.put("ipp", "3.0");
			system.put("key", "YOUR_APP_KEY");

			JSONObject request_user = new JSONObject();
			request_user.put("token", token);

			// The body holds one device in a one-element devlist. deviceid goes out as "devid" and
			// soft_ver as "swver"; sn, productid and mac keep their names.
			JSONArray devlist = new JSONArray();
			JSONObject device = new JSONObject();
			device.put("sn", sn);
			device.put("productid", productid);
			device.put("devid", deviceid);
			device.put("swver", soft_ver);
			device.put("mac", mac);
			devlist.put(device);

			JSONObject request = new JSONObject();
			// The request object carries the devlist array.
			request.put("devlist", devlist);

			JSONObject jBody = new JSONObject();
			jBody.put("system", system);
			jBody.put("request", request);
			String jBodyStr = jBody.toString();
			// 处理网络
			DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL
					+ "device/register",
					"device/register", jBodyStr);
			FutureTask futureTask = new FutureTask(task);
			Thread thread = new Thread(futureTask);
			thread.start();
			// The result is returned without a code check.
			return (DevUsrNetData) futureTask.get();
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
		} catch (InterruptedException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		} catch (ExecutionException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		}

	}

	/**
	 * Sends {"devid":deviceid} to device/getuserlist and returns the raw result. An empty id is
	 * rejected, and with no stored token the call throws USER09.
	 */
	public DevUsrNetData dev_getuserlist(String deviceid) throws IPPUserException {

		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
		}
		if (deviceid == null || deviceid.equals("")) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {
			JSONObject system = new JSONObject();
			system.put("ipp", "3.0");
			system.put("key", "YOUR_APP_KEY");

			JSONObject request = new JSONObject();
			// The request holds only this id.
			request.put("devid", deviceid);

			JSONObject jBody = new JSONObject();
			jBody.put("system", system);
			jBody.put("request", request);
			String jBodyStr = jBody.toString();
			// 处理网络
			DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL + "device/getuserlist",
					"device/getuserlist", jBodyStr);
			FutureTask futureTask = new FutureTask(task);
			Thread thread = new Thread(futureTask);
			thread.start();
			return (DevUsrNetData) futureTask.get();
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
		} catch (InterruptedException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		} catch (ExecutionException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		}

	}

	/**
	 * Binds one device to the token's user. deviceKey goes out as "devid" and devID as
	 * "productid", and both are required. dev_type and vcode are optional, and the raw result is
	 * returned.
	 */
	public DevUsrNetData deviceBind(String deviceKey, String devID,
									String dev_type, String vcode) throws IPPUserException {

		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// Only the two identifiers are validated. dev_type and vcode may be null or empty.
		if (deviceKey == null || deviceKey.equals("") || devID == null
				|| devID.equals("")) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {
			JSONObject system = new JSONObject();
			system.put("ipp", "3.0");
			system.put("key", "YOUR_APP_KEY");

			JSONObject user = new JSONObject();
			user.put("token", token);

			JSONArray devlist = new JSONArray();
			JSONObject devkey = new JSONObject();
			// For example, deviceBind("k1","p1",null,"") yields [{"devid":"k1","productid":"p1"}].
			// A "devtype" or "vcode" key appears only for a non-empty value.
			devkey.put("devid", deviceKey);
			devkey.put("productid", devID);
			if (dev_type != null && !dev_type.equals(""))
				devkey.put("devtype", dev_type);
			if (vcode != null && !vcode.equals(""))
				devkey.put("vcode", vcode);
			devlist.put(devkey);

			JSONObject request = new JSONObject();
			// The request carries the one-element devlist next to the token under "user".
			request.put("devlist", devlist);
			request.put("user", user);

			JSONObject jBody = new JSONObject();
			jBody.put("system", system);
			jBody.put("request", request);
			String jBodyStr = jBody.toString();
			// 处理网络
			DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL
					+ "user/binddevice",
					"user/binddevice2", jBodyStr);
			FutureTask futureTask = new FutureTask(task);
			Thread thread = new Thread(futureTask);
			thread.start();
			return (DevUsrNetData) futureTask.get();
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
		} catch (InterruptedException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		} catch (ExecutionException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		}

	}

	/**
	 * Builds exactly the body deviceBind builds, with the same required and optional keys. Only
	 * the user/bindlinker path and its second task argument differ.
	 */
	public DevUsrNetData bindlinker(String deviceKey, String devID,
									String dev_type, String vcode) throws IPPUserException {

		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
		}
		if (deviceKey == null || deviceKey.equals("") || devID == null
				|| devID.equals("")) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {
			JSONObject system = new JSONObject();
			system.put("ipp", "3.0");
			system.put("key", "YOUR_APP_KEY");

			JSONObject user = new JSONObject();
			user.put("token", token);

			JSONArray devlist = new JSONArray();
			JSONObject devkey = new JSONObject();
			// Same mapping as deviceBind: deviceKey is sent as "devid" and devID as "productid".
			devkey.put("devid", deviceKey);
			devkey.put("productid", devID);
			if (dev_type != null && !dev_type.equals(""))
				devkey.put("devtype", dev_type);
			if (vcode != null && !vcode.equals(""))
				devkey.put("vcode", vcode);
			devlist.put(devkey);

			JSONObject request = new JSONObject();
			request.put("devlist", devlist);
			request.put("user", user);

			JSONObject jBody = new JSONObject();
			jBody.put("system", system);
			jBody.put("request", request);
			String jBodyStr = jBody.toString();
			// 处理网络
			DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL
					+ "user/bindlinker",
					"user/bindlinker", jBodyStr);
			FutureTask futureTask = new FutureTask(task);
			Thread thread = new Thread(futureTask);
			thread.start();
			return (DevUsrNetData) futureTask.get();
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
		} catch (InterruptedException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		} catch (ExecutionException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		}

	}

	/**
	 * Unbinds several devices in one request. The size of masterlist sets the number of entries,
	 * and longer idlist or typelist entries are ignored. idlist and typelist must be at least as
	 * long as masterlist. Otherwise List.get throws IndexOutOfBoundsException, which is not
	 * converted to IPPUserException. typelist may be null, which leaves "devtype" out of every entry.
	 */
	public DevUsrNetData deviceUnBind(List<String> masterlist, List<String> idlist,
									  List<String> typelist) throws IPPUserException {

		// Same guard order as the rest. Only masterlist and idlist are checked for null here;
		// their lengths are not compared.
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
		}
		if (masterlist == null || idlist == null) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {
			JSONObject system = new JSONObject();
			system.put("ipp", "3.0");
			system.put("key", "YOUR_APP_KEY");

			JSONObject user = new JSONObject();
			user.put("token", token);

			JSONArray devlist = new JSONArray();
			// Builds one entry per masterlist index i, pairing masterlist[i] as "devid" with
			// idlist[i] as "productid". With masterlist ["m1","m2"], idlist ["p1","p2","p3"] and
			// typelist null, the array is
			// [{"devid":"m1","productid":"p1"},{"devid":"m2","productid":"p2"}], and "p3" is never
			// read.
			for (int i = 0; i < masterlist.size(); i++) {
				JSONObject devinfo = new JSONObject();
				// putOpt skips null values, so a null master or product id leaves that key out of
				// the entry.
				devinfo.putOpt("devid", masterlist.get(i));
				devinfo.putOpt("productid", idlist.get(i));
				// devtype is added only when typelist exists and its entry i is non-null and
				// non-empty. typelist can therefore hold nulls or blanks for devices without a
				// type.
				if (typelist != null && typelist.get(i) != null && !typelist.get(i).equals("")) {
					devinfo.putOpt("devtype", typelist.get(i));
				}
				// Writing at index i matches appending, because i rises by one from zero.
				devlist.put(i, devinfo);
			}
			JSONObject request = new JSONObject();
			request.put("devlist", devlist);
			request.put("user", user);

			JSONObject jBody = new JSONObject();
			jBody.put("system", system);
			jBody.put("request", request);
			String jBodyStr = jBody.toString();
			// 处理网络
			DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL
					+ "user/unbinddevice",
					"user/unbinddevice", jBodyStr);
			FutureTask futureTask = new FutureTask(task);
			Thread thread = new Thread(futureTask);
			thread.start();
			// The result is returned without a code check.
			return (DevUsrNetData) futureTask.get();
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
		} catch (InterruptedException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		} catch (ExecutionException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		}

	}

	/**
	 * Same body and the same length rules as the list form of deviceUnBind. When typelist is
	 * non-null, it must also be at least as long as masterlist. The path is user/unbindlinker.
	 */
	public DevUsrNetData unbindlinker(List<String> masterlist, List<String> idlist,
									  List<String> typelist) throws IPPUserException {

		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
		}
		if (masterlist == null || idlist == null) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {
			JSONObject system = new JSONObject();
			system.put("ipp", "3.0");
			system.put("key", "YOUR_APP_KEY");

			JSONObject user = new JSONObject();
			user.put("token", token);

			JSONArray devlist = new JSONArray();
			// The loop is driven only by masterlist's size, so a shorter idlist throws
			// IndexOutOfBoundsException, which is not converted to IPPUserException.
			for (int i = 0; i < masterlist.size(); i++) {
				JSONObject devinfo = new JSONObject();
				devinfo.putOpt("devid", masterlist.get(i));
				devinfo.putOpt("productid", idlist.get(i));
				if (typelist != null && typelist.get(i) != null && !typelist.get(i).equals("")) {
					devinfo.putOpt("devtype", typelist.get(i));
				}
				devlist.put(i, devinfo);
			}
			JSONObject request = new JSONObject();
			request.put("devlist", devlist);
			request.put("user", user);

			JSONObject jBody = new JSONObject();
			jBody.put("system", system);
			jBody.put("request", request);
			String jBodyStr = jBody.toString();
			// 处理网络
			DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL
					+ "user/unbindlinker",
					"user/unbinddevice", jBodyStr);
			FutureTask futureTask = new FutureTask(task);
			Thread thread = new Thread(futureTask);

			thread.start();
			return (DevUsrNetData) futureTask.get();
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
		} catch (InterruptedException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		} catch (ExecutionException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		}

	}

	/**
	 * Removes slaves from one linker. The slaveId argument is sent as "linker", and every element
	 * of linker_slave_list becomes a plain string in the "slave" array, not an object.
	 */
	public DevUsrNetData dellinkerslave(String slaveId, List<String> linker_slave_list) throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// Both arguments must be non-null. An empty id or an empty list is still sent.
		if (linker_slave_list == null || slaveId == null) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {
			JSONObject system = new JSONObject();
			system.put("ipp", "3.0");
			system.put("key", "YOUR_APP_KEY");

			JSONObject user = new JSONObject();
			user.put("token", token);

			JSONArray slavelist = new JSONArray();

			// Index i of the list goes to index i of the array, so order is kept; an empty list
			// sends "slave":[].
			for (int i = 0; i < linker_slave_list.size(); i++) {
				slavelist.put(i, linker_slave_list.get(i));
			}

			JSONObject request = new JSONObject();
			request.put("slave", slavelist);
			request.put("user", user);
			request.put("linker", slaveId);


			JSONObject jBody = new JSONObject();
			jBody.put("system", system);
			jBody.put("request", request);
			String jBodyStr = jBody.toString();
			// 处理网络
			DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL
					+ "user/dellinkerslave",
					"user/unbinddevice", jBodyStr);
			FutureTask futureTask = new FutureTask(task);
			Thread thread = new Thread(futureTask);

			thread.start();
			// The raw result is returned for the caller to inspect.
			return (DevUsrNetData) futureTask.get();
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
		} catch (InterruptedException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		} catch (ExecutionException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		}
	}

	/**
	 * Single-device form of deviceUnBind. It builds a one-element devlist
	 * {"devid":masterKey,"productid":id} and adds "devtype" only for a non-empty type. Both
	 * identifiers must be non-empty.
	 */
	public DevUsrNetData deviceUnBind(String masterKey, String id, String type)
			throws IPPUserException {

		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
		}
		if (masterKey == null || masterKey.equals("") || id == null
				|| id.equals("")) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {
			JSONObject system = new JSONObject();
			system.put("ipp", "3.0");
			system.put("key", "YOUR_APP_KEY");

			JSONObject user = new JSONObject();
			user.put("token", token);

			JSONArray devlist = new JSONArray();
			JSONObject devkey = new JSONObject();
			devkey.put("devid", masterKey);
			devkey.put("productid", id);
			// A null or empty type leaves "devtype" out, the same rule the list form applies per
			// entry.
			if (type != null && !type.equals(""))
				devkey.put("devtype", type);
			devlist.put(devkey);

			JSONObject request = new JSONObject();
			request.put("devlist", devlist);
			request.put("user", user);

			JSONObject jBody = new JSONObject();
			jBody.put("system", system);
			jBody.put("request", request);
			String jBodyStr = jBody.toString();
			// 处理网络
			DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL
					+ "user/unbinddevice",
					"user/unbinddevice", jBodyStr);
			FutureTask futureTask = new FutureTask(task);
			Thread thread = new Thread(futureTask);

			thread.start();
			return (DevUsrNetData) futureTask.get();
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
		} catch (InterruptedException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		} catch (ExecutionException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		}

	}

	/**
	 * Single-device form of unbindlinker. It builds the same one-element body as the single
	 * deviceUnBind and differs only in the user/unbindlinker path.
	 */
	public DevUsrNetData unbindlinker(String masterKey, String id, String type)
			throws IPPUserException {

		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
		}
		if (masterKey == null || masterKey.equals("") || id == null
				|| id.equals("")) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {
			JSONObject system = new JSONObject();
			system.put("ipp", "3.0");
			system.put("key", "YOUR_APP_KEY");

			JSONObject user = new JSONObject();
			user.put("token", token);

			JSONArray devlist = new JSONArray();
			JSONObject devkey = new JSONObject();
			devkey.put("devid", masterKey);
			devkey.put("productid", id);
			if (type != null && !type.equals(""))
				devkey.put("devtype", type);
			devlist.put(devkey);

			JSONObject request = new JSONObject();
			request.put("devlist", devlist);
			request.put("user", user);

			JSONObject jBody = new JSONObject();
			jBody.put("system", system);
			jBody.put("request", request);
			String jBodyStr = jBody.toString();
			// 处理网络
			DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL
					+ "user/unbindlinker",
					"user/unbinddevice", jBodyStr);
			FutureTask futureTask = new FutureTask(task);
			Thread thread = new Thread(futureTask);

			thread.start();
			return (DevUsrNetData) futureTask.get();
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
		} catch (InterruptedException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		} catch (ExecutionException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		}

	}

	/**
	 * Single-slave form of dellinkerslave. Both ids must be non-empty, linkerID goes out as
	 * "linker", and slaveID becomes the only element of "slave".
	 */
	public DevUsrNetData dellinkerslave(String linkerID, String slaveID) throws IPPUserException {

		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
		}
		if (linkerID == null || linkerID.equals("") || slaveID == null
				|| slaveID.equals("")) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {
			JSONObject system = new JSONObject();
			system.put("ipp", "3.0");
			system.put("key", "YOUR_APP_KEY");

			JSONObject user = new JSONObject();
			user.put("token", token);

			JSONArray slavelist = new JSONArray();
			// Even a single slave is wrapped in an array, so the body shape matches the list form.
			slavelist.put(slaveID);

			JSONObject request = new JSONObject();
			request.put("user", user);
			request.put("linker", linkerID);
			request.put("slave", slavelist);

			JSONObject jBody = new JSONObject();
			jBody.put("system", system);
			jBody.put("request", request);
			String jBodyStr = jBody.toString();
			// 处理网络
			DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL
					+ "user/dellinkerslave",
					"user/unbinddevice", jBodyStr);
			FutureTask futureTask = new FutureTask(task);
			Thread thread = new Thread(futureTask);

			thread.start();
			return (DevUsrNetData) futureTask.get();
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
		} catch (InterruptedException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		} catch (ExecutionException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		}

	}

	/**
	 * This method unwraps the result. On the success code it returns netRes.getAllDeviceList();
	 * any other code becomes an IPPUserException with the server's code and message.
	 */
	public List<IPPDevice> getAllDeviceList(String categoryid, String type)
			throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// categoryid must be non-empty. type is optional and is sent as "devtype" only when
		// non-empty.
		if (categoryid == null || categoryid.equals("")) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}

		try {
			JSONObject system = new JSONObject();
			system.put("ipp", "3.0");
			system.put("key", "YOUR_APP_KEY");

			JSONObject request_user = new JSONObject();
			request_user.put("token", token);

			JSONObject request_device = new JSONObject();
			request_device.put("categoryid", categoryid);
			if (type != null && !type.equals(""))
				request_device.put("devtype", type);

			JSONObject jBody = new JSONObject();
			jBody.put("system", system);
			JSONObject jRequest = new JSONObject();
			jRequest.put("user", request_user);
			// The request shape is {"user":{"token":t},"device":{"categoryid":c}}, with a
			// "devtype" key only when type is given.
			jRequest.put("device", request_device);
			jBody.put("request", jRequest);
			String jBodyStr = jBody.toString();
			// 处理网络
			DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL
					+ "user/getalldevice",
					"user/getalldevice", jBodyStr);
			FutureTask futureTask = new FutureTask(task);
			Thread thread = new Thread(futureTask);

			thread.start();
			DevUsrNetData netRes = (DevUsrNetData) futureTask.get();
			if (netRes.getCode().equals(DeviceErr.SUCCESS.code)) {
				// Returns whatever list DevUsrNetData exposes for this response.
				return netRes.getAllDeviceList();
			} else {
				throw new IPPUserException(netRes.getCode(), netRes.getMess());
			}
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
		} catch (InterruptedException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		} catch (ExecutionException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		}

	}

	/**
	 * Sends the same body as getAllDeviceList to user/getnewbindlist. On success it returns
	 * netRes.getBindDeviceList(); on failure it throws with the server's code and message.
	 */
	public List<IPPDevice> getBindDeviceList(String categoryid, String type)
			throws IPPUserException {

		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// categoryid must be non-empty here, while the share-list methods below accept an empty
		// one.
		if (categoryid == null || categoryid.equals("")) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {
			JSONObject system = new JSONObject();
			system.put("ipp", "3.0");
			system.put("key", "YOUR_APP_KEY");

			JSONObject request_user = new JSONObject();
			request_user.put("token", token);

			JSONObject request_device = new JSONObject();
			request_device.put("categoryid", categoryid);
			if (type != null && !type.equals(""))
				request_device.put("devtype", type);

			JSONObject jBody = new JSONObject();
			jBody.put("system", system);
			JSONObject jRequest = new JSONObject();
			jRequest.put("user", request_user);
			jRequest.put("device", request_device);
			jBody.put("request", jRequest);
			String jBodyStr = jBody.toString();
			// 关于categoryID与devtype
			// 如果是直管设备，则只需要categoryID，devtype置为空
			// 如果是子设备列表，则要带devtype
			// 处理网络

			DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL
					+ "user/getnewbindlist",
					"user/getnewbindlist", jBodyStr);
			FutureTask futureTask = new FutureTask(task);
			Thread thread = new Thread(futureTask);

			thread.start();
			DevUsrNetData netRes = (DevUsrNetData) futureTask.get();
			if (netRes.getCode().equals(DeviceErr.SUCCESS.code)) {
				// Returns the bound-device list that DevUsrNetData exposes for this response.
				return netRes.getBindDeviceList();
			} else {
				throw new IPPUserException(netRes.getCode(), netRes.getMess());
			}

		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
		} catch (InterruptedException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		} catch (ExecutionException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		}

	}

	/**
	 * Takes no arguments: the body holds only the token. On the success code it returns
	 * netRes.getDevstatusList(); any other code is thrown.
	 */
	public List<IPPStatus> getDevstatus() throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {
			JSONObject system = new JSONObject();
			system.put("ipp", "3.0");
			system.put("key", "YOUR_APP_KEY");

			JSONObject request_user = new JSONObject();
			request_user.put("token", token);

			JSONObject jBody = new JSONObject();
			jBody.put("system", system);
			JSONObject jRequest = new JSONObject();
			jRequest.put("user", request_user);
			// The "request" object contains only the "user" entry with the token.
			jBody.put("request", jRequest);
			String jBodyStr = jBody.toString();

			// 处理网络
			DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL
					+ "user/getdevstatusbyuser",
					"user/getdevstatusbyuser", jBodyStr);
			FutureTask futureTask = new FutureTask(task);
			Thread thread = new Thread(futureTask);

			thread.start();
			DevUsrNetData netRes = (DevUsrNetData) futureTask.get();
			if (netRes.getCode().equals(DeviceErr.SUCCESS.code)) {
				return netRes.getDevstatusList();
			} else {
				throw new IPPUserException(netRes.getCode(), netRes.getMess());
			}
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
		} catch (InterruptedException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		} catch (ExecutionException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		}
	}

	/**
	 * Updates one device's nickname. macCode (sent as "devid") and nickname must be non-empty,
	 * productid is not checked, and devtype and vcode are optional. It returns true on the success
	 * code and throws otherwise.
	 */
	public boolean modDeviceInfo(String macCode, String nickname,
								 String productid, String devtype, String vcode) throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// productid is missing from this check, so it may be null or empty.
		if (macCode == null || macCode.equals("") || nickname == null
				|| nickname.equals("")) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}

		try {
			JSONObject system = new JSONObject();
			system.put("ipp", "3.0");
			system.put("key", "YOUR_APP_KEY");

			JSONObject request_user = new JSONObject();
			request_user.put("token", token);

			// dev is the one-element array; devlist, despite the plural, is the single device
			// object placed in it.
			JSONArray dev = new JSONArray();
			JSONObject devlist = new JSONObject();
			devlist.put("devid", macCode);
			// In Android's org.json, put with a null value removes the key, so a null productid
			// leaves "productid" out instead of throwing.
			devlist.put("productid", productid);
			devlist.put("nickname", nickname);
			if (devtype != null && !devtype.equals("")) {
				devlist.put("devtype", devtype);
			}
			if (vcode != null && !vcode.equals("")) {
				devlist.put("vcode", vcode);
			}
			dev.put(devlist);

			JSONObject request = new JSONObject();
			request.put("user", request_user);
			// The request carries the token under "user" and the array under "devlist".
			request.put("devlist", dev);

			JSONObject jBody = new JSONObject();
			jBody.put("system", system);
			jBody.put("request", request);
			String jBodyStr = jBody.toString();
			// 处理网络
			DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL
					+ "user/newmodifydevice",
					"user/modifydevice", jBodyStr);
			FutureTask futureTask = new FutureTask(task);
			Thread thread = new Thread(futureTask);
			thread.start();
			DevUsrNetData netRes = (DevUsrNetData) futureTask.get();
			if (netRes.getCode().equals(DeviceErr.SUCCESS.code)) {
				// Success maps to true; the false branch is never reached because every other code
				// throws.
				return true;
			} else {
				throw new IPPUserException(netRes.getCode(), netRes.getMess());
			}

		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
		} catch (InterruptedException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		} catch (ExecutionException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		}

	}

	/**
	 * Queries one device's status and returns the raw DevUsrNetData. Only a null deviceId is
	 * rejected, so an empty id is sent as it is.
	 */
	public DevUsrNetData getDeviceState(String deviceId, String productid)
			throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
		}
		if (deviceId == null) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}

		try {
			JSONObject system = new JSONObject();
			system.put("ipp", "3.0");
			system.put("key", "YOUR_APP_KEY");

			JSONObject request_user = new JSONObject();
			request_user.put("token", token);

			JSONObject request_device = new JSONObject();
			request_device.put("devid", deviceId);
			// A null productid is dropped from the "device" object by put instead of raising an
			// error.
			request_device.put("productid", productid);
			JSONObject requset = new JSONObject();
			requset.put("user", request_user);
			requset.put("device", request_device);

			JSONObject jBody = new JSONObject();
			jBody.put("system", system);
			jBody.put("request", requset);
			String jBodyStr = jBody.toString();
			// 处理网络

			DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL
					+ "user/getdevicestatus",
					"user/getdevicestatus", jBodyStr);
			FutureTask futureTask = new FutureTask(task);
			Thread thread = new Thread(futureTask);

			thread.start();
			// The result is returned without a code check, so a failure code reaches the caller
			// unchanged.
			return (DevUsrNetData) futureTask.get();

		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
		} catch (InterruptedException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		} catch (ExecutionException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		}
	}

	/**
	 * Shares every listed device with every listed user in one request. The two lists become
	 * independent arrays, sharetolist of {"userid":...} and devlist of {"devid":...}. Their
	 * lengths need not match: two users and three devices give arrays of length 2 and 3.
	 */
	public DevUsrNetData shareDeviceToUser(List<String> mUserIder, List<String> idList)
			throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
		}
		// Both lists must be non-null; empty lists pass and send empty arrays.
		if (mUserIder == null || idList == null) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {
			JSONObject system = new JSONObject();
			system.put("ipp", "3.0");
			system.put("key", "YOUR_APP_KEY");

			JSONObject mRequestUser = new JSONObject();
			mRequestUser.put("token", token);

			JSONArray mShareToList = new JSONArray();
			for (int i = 0; i < mUserIder.size(); i++) {
				JSONObject userkey = new JSONObject();
				// Unlike putOpt, put with a null value removes the key, so a null user id yields
				// {} in the array.
				userkey.put("userid", mUserIder.get(i));
				mShareToList.put(userkey);
			}

			JSONArray mshareDevList = new JSONArray();
			for (int i = 0; i < idList.size(); i++) {
				JSONObject devlist = new JSONObject();
				devlist.put("devid", idList.get(i));
				mshareDevList.put(devlist);
			}

			JSONObject mRequest = new JSONObject();
			mRequest.put("user", mRequestUser);
			mRequest.put("sharetolist", mShareToList);
			// Both arrays sit beside the token in one request object.
			mRequest.put("devlist", mshareDevList);

			JSONObject jBody = new JSONObject();
			jBody.put("system", system);
			jBody.put("request", mRequest);
			String jBodyStr = jBody.toString();

			DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL
					+ "user/sharedevice",
					"user/sharedevice", jBodyStr);
			FutureTask futureTask = new FutureTask(task);
			Thread thread = new Thread(futureTask);

			thread.start();
			return (DevUsrNetData) futureTask.get();
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
		} catch (InterruptedException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		} catch (ExecutionException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		}

	}

	/**
	 * Builds the same body as shareDeviceToUser and sends it to user/sharelinker. The raw result
	 * is returned.
	 */
	public DevUsrNetData sharelinker(List<String> mUserIder, List<String> idList)
			throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
		}
		if (mUserIder == null || idList == null) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {

			JSONObject system = new JSONObject();
			system.put("ipp", "3.0");
			system.put("key", "YOUR_APP_KEY");

			JSONObject mRequestUser = new JSONObject();
			mRequestUser.put("token", token);

			JSONArray mShareToList = new JSONArray();
			for (int i = 0; i < mUserIder.size(); i++) {
				JSONObject userkey = new JSONObject();
				userkey.put("userid", mUserIder.get(i));
				mShareToList.put(userkey);
			}

			JSONArray mshareDevList = new JSONArray();
			for (int i = 0; i < idList.size(); i++) {
				JSONObject devlist = new JSONObject();
				devlist.put("devid", idList.get(i));
				mshareDevList.put(devlist);

			}

			JSONObject mRequest = new JSONObject();
			mRequest.put("user", mRequestUser);
			mRequest.put("sharetolist", mShareToList);
			mRequest.put("devlist", mshareDevList);

			JSONObject jBody = new JSONObject();
			jBody.put("system", system);
			jBody.put("request", mRequest);
			String jBodyStr = jBody.toString();

			DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL
					+ "user/sharelinker",
					"user/sharelinker", jBodyStr);
			FutureTask futureTask = new FutureTask(task);
			Thread thread = new Thread(futureTask);

			thread.start();
			return (DevUsrNetData) futureTask.get();
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
		} catch (InterruptedException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		} catch (ExecutionException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		}

	}

	/**
	 * Builds the same body as shareDeviceToUser. The path is user/notsharelinker with
	 * "user/notsharedevice" as the second task argument, and the result is returned unchecked.
	 */
	public DevUsrNetData cancelShareDeviceToUser(List<String> mUserIder, List<String> idList)
			throws IPPUserException {
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
		}

		// Same null-only checks as the share methods, so empty lists are sent.
		if (mUserIder == null || idList == null) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {
			JSONObject system = new JSONObject();
			system.put("ipp", "3.0");
			system.put("key", "YOUR_APP_KEY");

			JSONObject mRequestUser = new JSONObject();
			mRequestUser.put("token", token);

			JSONArray mShareToList = new JSONArray();
			for (int i = 0; i < mUserIder.size(); i++) {
				JSONObject userkey = new JSONObject();
				userkey.put("userid", mUserIder.get(i));
				mShareToList.put(userkey);
			}

			JSONArray mshareDevList = new JSONArray();
			for (int i = 0; i < idList.size(); i++) {
				JSONObject devlist = new JSONObject();
				devlist.put("devid", idList.get(i));
				mshareDevList.put(devlist);
			}

			JSONObject mRequest = new JSONObject();
			mRequest.put("user", mRequestUser);
			mRequest.put("sharetolist", mShareToList);
			mRequest.put("devlist", mshareDevList);

			JSONObject jBody = new JSONObject();
			jBody.put("system", system);
			jBody.put("request", mRequest);
			String jBodyStr = jBody.toString();

			DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL
					+ "user/notsharelinker",
					"user/notsharedevice", jBodyStr);
			FutureTask futureTask = new FutureTask(task);
			Thread thread = new Thread(futureTask);

			thread.start();
			return (DevUsrNetData) futureTask.get();
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
		} catch (InterruptedException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		} catch (ExecutionException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		}

	}

	/**
	 * Only a null categoryid is rejected, so an empty one is sent, unlike getAllDeviceList. No
	 * "devtype" is added. On success it returns netRes.getShareOutDeviceList(); otherwise it
	 * throws with the server's code and message.
	 */
	public List<IPPDevice> getShareOutDeviceList(String categoryid)
			throws IPPUserException {

		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
		}
		if (categoryid == null) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {
			JSONObject system = new JSONObject();
			system.put("ipp", "3.0");
			system.put("key", "YOUR_APP_KEY");

			JSONObject request_user = new JSONObject();
			request_user.put("token", token);

			JSONObject request_device = new JSONObject();
			// The "device" object carries only the category.
			request_device.put("categoryid", categoryid);

			JSONObject jBody = new JSONObject();
			jBody.put("system", system);
			JSONObject jRequest = new JSONObject();
			jRequest.put("user", request_user);
			jRequest.put("device", request_device);
			jBody.put("request", jRequest);
			String jBodyStr = jBody.toString();

			DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL
					+ "user/getnewsharetolist",
					"user/getnewsharetolist", jBodyStr);
			FutureTask futureTask = new FutureTask(task);
			Thread thread = new Thread(futureTask);

			thread.start();
			DevUsrNetData netRes = (DevUsrNetData) futureTask.get();
			if (netRes.getCode().equals(DeviceErr.SUCCESS.code)) {
				return netRes.getShareOutDeviceList();
			} else {
				throw new IPPUserException(netRes.getCode(), netRes.getMess());
			}
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
		} catch (InterruptedException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		} catch (ExecutionException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		}

	}

	/**
	 * 获得分享至自己的所有设备
	 * 
	 * @param categoryid
	 * @return
	 * @throws IPPUserException
	 */
	public List<IPPDevice> getShareInDeviceList(String categoryid)
			throws IPPUserException {
		// Same checks and body as getShareOutDeviceList. The request goes to
		// user/getnewothersharelist, and on success the list comes from
		// netRes.getShareInDeviceList().
		if (context == null) {
			throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
		}
		if (!isNetworkAvailable(context)) {
			throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
		}
		if (categoryid == null) {
			throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
		}
		if (!getToken()) {
			throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
		}
		try {
			JSONObject system = new JSONObject();
			system.put("ipp", "3.0");
			system.put("key", "YOUR_APP_KEY");

			JSONObject request_user = new JSONObject();
			request_user.put("token", token);

			JSONObject request_device = new JSONObject();
			request_device.put("categoryid", categoryid);

			JSONObject jBody = new JSONObject();
			jBody.put("system", system);
			JSONObject jRequest = new JSONObject();
			jRequest.put("user", request_user);
			jRequest.put("device", request_device);
			jBody.put("request", jRequest);
			String jBodyStr = jBody.toString();

			DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL
					+ "user/getnewothersharelist",
					"user/getshareinlist", jBodyStr);
			FutureTask futureTask = new FutureTask(task);
			Thread thread = new Thread(futureTask);

			thread.start();
			DevUsrNetData netRes = (DevUsrNetData) futureTask.get();
			if (netRes.getCode().equals(DeviceErr.SUCCESS.code)) {
				// Any code other than success is thrown with the server's message.
				return netRes.getShareInDeviceList();
			} else {
				throw new IPPUserException(netRes.getCode(), netRes.getMess());
			}
		} catch (JSONException e) {
			throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
		} catch (InterruptedException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		} catch (ExecutionException e) {
			throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
		}
	}

	/***************************** inner methods ********************************/

	private boolean isNetworkAvailable(Context context) {
		// Returns false for a null context or when no network is active; otherwise
		// NetworkInfo.isAvailable decides. It checks only for a local active network, not whether
		// the request's host can be reached.
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo gives null when there is no active network, which the next
			// check turns into false.
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Returns true as soon as the static token is non-null, so once loaded, the preferences are
	 * not read again unless the field is set back to null. It reads context without a null check;
	 * every caller checks context first.
	 */
	private boolean getToken() {

		if (token == null) {
			IPPLog.V("token is null, get from tokenFile.");
			// Reads the "token" key from the private "tokenFile" preferences. A missing key gives
			// null, and the method then reports false.
			SharedPreferences preferences = context.getSharedPreferences(
					"tokenFile", Context.MODE_PRIVATE);
			// The loaded value is kept in the static field, so later calls, and every request body
			// that uses token, reuse it.
			token = preferences.getString("token", null);
			if (token == null)
				return false;
			else
				return true;
		} else
			return true;

	}

}
