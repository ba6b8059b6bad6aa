/*
 * Builds and sends the app's HTTP requests to several backends, with one public method per remote
 * operation, and returns each raw response string for the caller to parse. Nearly every method
 * repeats one recipe: create a fresh HttpTasks, fill a HashMap payload with the request fields,
 * join an endpoint path from HttpConfigs to a base address, and hand both to an HttpTasks sender.
 * Most payloads carry the user token, read from AccountUtils at the moment of the call. Base
 * addresses come from getHttpUrl, getEZHttpUrl or getWhiteHttpUrl, each used with its matching
 * sender (post, postEZ, postWhite or getWhiteToken); a few calls use absolute addresses from
 * HttpConfigs instead. The object holds no request state, so calls need no set order. checkWeb and
 * getPackageSize differ from the rest: one runs a ping process and the other opens a URL
 * connection directly.
 */
package com.syvovio.ipp.http;

import android.content.Context;
import android.util.Log;

import cn.syvovio.utils.digest.SignUtil;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.activity.camera.bean.ReqSetTime;
import com.syvovio.ipp.activity.camera.model.Camera;
import com.syvovio.ipp.activity.camera.model.CameraIO;
import com.syvovio.ipp.activity.cmm.bean.CommandReport;
import com.syvovio.ipp.activity.connect.ConnectWhiteActivity;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.ThirdDevList;
import com.syvovio.ipp.activity.device.bean.BindReport;
import com.syvovio.ipp.activity.device.share.ShareDeviceRequestInfo;
import com.syvovio.ipp.activity.login.model.LoginReport;
import com.syvovio.ipp.activity.login.model.LogoutReport;
import com.syvovio.ipp.activity.main.data.GroupInfo;
import com.syvovio.ipp.activity.sight.bean.Sight;
import com.syvovio.ipp.activity.sight.bean.SightSortBean;
import com.syvovio.ipp.activity.suit.bean.ResultReport;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.ContextUtils;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

/**
 * The only instance field is the log tag, and every method builds its own HttpTasks and payload,
 * so callers that share the singleton share no request data through it.
 */
public class HttpDataProvider {

	/**
	 * Log tag used by loginReport, getSharedDeviceNickName and whiteDevicePwChoice; createSight
	 * logs under its own literal tag instead.
	 */
	private String TAG = "HttpDataProvider";

	/**
	 * volatile makes a thread that skips the lock in getInstance see a fully constructed object
	 * once the reference is non-null.
	 */
	private static volatile HttpDataProvider instance;

	/**
	 * Double-checked lazy creation. The outer null check skips the lock on every call after the
	 * first, and the inner check stops two threads that both saw null from each creating an
	 * instance.
	 */
	public static HttpDataProvider getInstance() {

		if (null == instance) {
			synchronized (HttpDataProvider.class) {
				if (null == instance)
					instance = new HttpDataProvider();
			}
		}
		return instance;

	}

	/**
	 * Sends a GET with no payload and no token to a fixed path on DEFAULT_UPDATE_IP rather than
	 * the base from getHttpUrl; the response string is returned unparsed.
	 */
	public String checkUpdate(Context context) throws ClientProtocolException,
			StatusCodeException, IOException {
		String response;
		HttpTasks tasks = new HttpTasks();

		String url = HttpConfigs.DEFAULT_UPDATE_IP
				+ "/v1/op/app/APP_ID_PLACEHOLDER/versionInfo";
		response = tasks.get(url);
		return response;
	}

	public String getNewMsgCount(String userId) throws ClientProtocolException,
			IOException, StatusCodeException {
		// Only userid and the current user token are posted; the count arrives inside the raw
		// response for the caller to read.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		String url = getHttpUrl(HttpConfigs.GET_NEW_MSG_COUNT);
		response = tasks.post(url, payload);
		return response;
	}

	/**
	 * msgid is sent only when refreshDirect is 1. For example, refreshDirect 0 with pageSize 20
	 * posts userid, token, refreshdirect 0 and pagesize 20 and drops msgid entirely, while
	 * refreshDirect 1 with msgid 42 also adds msgid 42. refreshdirect and pagesize are sent on
	 * every call.
	 */
	public String getMessages(String userId, int msgid, int refreshDirect,
			int pageSize) throws ClientProtocolException, IOException,
			StatusCodeException {
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));
		if (refreshDirect == 1) {
			payload.put("msgid", msgid);
		}
		payload.put("refreshdirect", refreshDirect);
		payload.put("pagesize", pageSize);

		String url = getHttpUrl(HttpConfigs.GET_MESSAGE_URL);
		response = tasks.post(url, payload);
		return response;
	}

	/**
	 * onoff is forwarded as the given int with no range check, so the server decides which values
	 * are valid.
	 */
	public String setMessageSwitch(String userId, int onoff)
			throws ClientProtocolException, IOException, StatusCodeException {
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		payload.put("onoff", onoff);
		String url = getHttpUrl(HttpConfigs.MESSAGE_SWITCH_URL);
		response = tasks.post(url, payload);
		return response;
	}

	/**
	 * Collects device and app details from the LoginReport getters. The key "os" takes
	 * getDevice(), and model, osversion, appversion and ip map to the getters of matching meaning.
	 * The argument 3 is only the map's starting capacity; the map grows to hold all eight fields.
	 */
	public String loginReport(String userId, String account, LoginReport report)
			throws IOException {
		String response;
		HttpTasks tasks = new HttpTasks();
		HashMap<String, Object> payload = new HashMap<String, Object>(3);
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));
		payload.put("account", account);
		payload.put("model", report.getModel());
		payload.put("os", report.getDevice());
		payload.put("osversion", report.getOsVer());
		payload.put("appversion", report.getVersion());
		payload.put("ip", report.getIp());

		// 日志中不输出 token
		HashMap<String, Object> logged = new HashMap<String, Object>(payload);
		// The copy made just above is a separate map, so removing the token here affects only the
		// log line, which prints the other seven fields. payload keeps its token and is posted
		// with it below.
		logged.remove("token");
		LogUtils.i(TAG, "loginReport :"+logged );
		String url = getHttpUrl(HttpConfigs.LOGIN_REPORT);
		response = tasks.post(url, payload);
		return response;
	}

	/**
	 * The whole LogoutReport object goes under "info" and is encoded by HttpTasks.post. msgid is a
	 * String here, unlike the int ids in the message methods above.
	 */
	public String logoutReport(String userId, String msgid, LogoutReport report)
			throws IOException {
		String response;
		HttpTasks tasks = new HttpTasks();
		HashMap<String, Object> payload = new HashMap<String, Object>(3);
		payload.put("msgid", msgid);
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));
		payload.put("info", report);
		String url = getHttpUrl(HttpConfigs.LOGOUT_REPORT);
		response = tasks.post(url, payload);
		return response;
	}

	/**
	 * Each id is wrapped in its own one-key map, so {5, 9} becomes msglist [{msgid: 5}, {msgid:
	 * 9}]. An empty array still sends a request with an empty msglist. A null array throws
	 * NullPointerException in the loop before any request is made.
	 */
	public String deleteMessage(String userId, int[] msgids)
			throws ClientProtocolException, IOException, StatusCodeException {
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		List<Map<String, Object>> msgList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < msgids.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("msgid", msgids[i]);
			msgList.add(map);
		}
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));
		payload.put("msglist", msgList);
		String url = getHttpUrl(HttpConfigs.DELETE_MESSAGE_URL);
		response = tasks.post(url, payload);
		return response;
	}

	// 获取消息开关状态
	public String getMsgSwitch(String userId)
			throws ClientProtocolException, IOException, StatusCodeException {
		// Only userid and the token are posted; the switch state is returned in the raw response.
		String response;
		HttpTasks tasks = new HttpTasks();
		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));
		String url = getHttpUrl(HttpConfigs.GET_MESSAGE_SWITCH_URL);
		response = tasks.post(url, payload);
		return response;
	}
	
	// 设置消息状态为已读
	public String setMessageReaded(String userId, int[] msgids)
			throws ClientProtocolException, IOException, StatusCodeException {

		// Builds msglist in exactly the same shape as deleteMessage, so {3} is sent as [{msgid:
		// 3}]; only the endpoint differs.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		List<Map<String, Object>> msgList = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < msgids.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("msgid", msgids[i]);
			msgList.add(map);
		}
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));
		payload.put("msglist", msgList);

		String url = getHttpUrl(HttpConfigs.SET_MESSAGE_READED_URL);
		response = tasks.post(url, payload);
		return response;
	}

	/**
	 * 解绑
	 */
	public String cleanRelationship(String devId, int flag)
			throws ClientProtocolException, StatusCodeException, IOException {
		// Keyed by device id and flag with no userid, so the token alone ties the request to the
		// caller. flag is forwarded unchecked.
		String response;
		HttpTasks tasks = new HttpTasks();
		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("devid", devId);
		payload.put("flag", flag);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));
		String url = getHttpUrl(HttpConfigs.RESET_BIND_RELATIONSHIP);
		response = tasks.post(url, payload);
		return response;
	}

	/**
	 * @DESCRIPTION: 检测网络状况
	 * @return 是否成功
	 * @throws Exception
	 */
	public boolean checkWeb() throws Exception {
		// result exists only for the log line in the outer finally. It stays null if the "input
		// too long" exception leaves the method, because neither catch handles that type.
		String result = null;// ping的结果描述
		try {
			String ip = CloudSetting.host("www.baidu.com");// 设置要ping的地址
			// -c 3 stops after three probes and -w 30 ends the run after at most 30 seconds, so
			// the read loop and waitFor below finish even if no reply ever arrives.
			Process p = Runtime.getRuntime()
					.exec("ping -c 3 -w 30 " + ip);// ping3次
			InputStream input = p.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(input));
			// The inner finally runs on every exit from this block, including the early return
			// true and the thrown "input too long" exception, so the process is destroyed and the
			// reader closed in each case.
			try {
			StringBuffer stringBuffer = new StringBuffer();
			String content;
			while ((content = in.readLine()) != null) {
				// The length check runs before each append, so the buffer can pass 10000 by one
				// line before the throw. For example, at 9990 characters a 50-character line is
				// still appended, giving 10040, and the next line triggers the exception.
				if (stringBuffer.length() > 10000) {// 如果ping的数据过大则抛出input too long
					throw new Exception("input too long");
				}
				stringBuffer.append(content);
			}
			// Output is read to the end before waitFor, which keeps the child process from
			// blocking on a full output pipe while this thread waits for it to exit.
			LogUtils.d("------ping-----", "result content : "
					+ stringBuffer.toString());
			// ping的状态
			int status = p.waitFor();

			// ping exits with 0 when it gets replies. true is returned inside the inner try, so
			// the inner finally still cleans up and the outer finally logs "success"; any other
			// status falls through to return false.
			if (status == 0) {
				result = "success";
				return true;
			} else {
				result = "failed";
			}
			} finally {
				// destroy is harmless on a process that has already exited and is needed when the
				// block is left early by the exception; the reader is closed afterwards.
				p.destroy();
				in.close();
			}

		} catch (IOException e) {
			// IO and interruption failures are recorded only in the log line and end in false.
			// Every path that reaches the final return reports the network as unavailable.
			result = "IOException";
		} catch (InterruptedException e) {
			result = "InterruptedException";
		} finally {
			LogUtils.d("----result---", "result = " + result);
		}
		return false;
	}

	/**
	 * @Description: 检测安装包的大小
	 * @param downloadUrl
	 * @return int
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public int getPackageSize(String downloadUrl) throws IOException,
			MalformedURLException {
		// openConnection does not contact the server; getContentLength connects on demand and
		// reads the Content-Length header. Per HttpURLConnection, it returns -1 when the length is
		// unknown or larger than Integer.MAX_VALUE, so callers must handle -1 as well as real
		// sizes. disconnect runs in finally even when connecting throws.
		int size = 0;
		URL mUrl = new URL(downloadUrl);
		HttpURLConnection conn = (HttpURLConnection) mUrl
				.openConnection();
		try {
			size = conn.getContentLength();
		} finally {
			conn.disconnect();
		}
		return size;
	}

	/*
	 * 重置摄像头
	 */

	public String resetCamera(String deviceSerial)
			throws ClientProtocolException, IOException, StatusCodeException {

		// Identified by device serial alone under "devid", together with the token; no userid is
		// sent.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();

		payload.put("devid", deviceSerial);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));
		String url = getHttpUrl(HttpConfigs.RESET_CAMERA);
		response = tasks.post(url, payload);

		return response;

	}

	/*
	 * 设置摄像头工作时间段
	 */

	public String setCameraWorkTime(String userId, String devId, String startTime, String endTime)
			throws ClientProtocolException, IOException, StatusCodeException {

		// startTime and endTime are sent as given strings under "starttime" and "endtime"; their
		// format and order are not checked here, so the server receives whatever the caller
		// passes.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));
		payload.put("devid", devId);
		payload.put("starttime", startTime);
		payload.put("endtime", endTime);
		String url = getHttpUrl(HttpConfigs.SET_CAMERA_WORK_TIME);
		response = tasks.post(url, payload);

		return response;

	}

	/*
	 * 获取摄像头工作时间段
	 */

	public String getCameraWorkTime(String userId, String devId)
			throws ClientProtocolException, IOException, StatusCodeException {

		// The read counterpart of setCameraWorkTime, with the same userid, token and devid fields
		// and no times.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));
		payload.put("devid", devId);
		String url = getHttpUrl(HttpConfigs.GET_CAMERA_WORK_TIME);
		response = tasks.post(url, payload);

		return response;

	}

          /**
           * timeList is typed as Object and placed under "timelist" unchanged, so its JSON shape
           * depends entirely on what the caller passes and how HttpTasks.post encodes it.
           */
          public String setCameraEffectTime(String userId,String devId,Object timeList)
                  throws ClientProtocolException, IOException, StatusCodeException {
              String response;
              HttpTasks tasks = new HttpTasks();
              HashMap<String, Object> payload = new HashMap<String, Object>();
              payload.put("userid",userId);
              payload.put("devid",devId);
              payload.put("token", AccountUtils.getInstance().getUserToken(
                      BaseApplication.getInstance()));
              payload.put("timelist",timeList);
              String url = getHttpUrl(HttpConfigs.SET_CAMERA_EFFECT_TIME);
              response = tasks.post(url, payload);
              return response;
          }

          /**
           * Unlike setCameraEffectTime, no userid is sent, only the device serial as "devid" and
           * the token.
           */
          public String getCameraEffectTime(String deviceSerial)
                  throws ClientProtocolException, IOException, StatusCodeException {
              String response;
              HttpTasks tasks = new HttpTasks();
              HashMap<String, Object> payload = new HashMap<String, Object>();
              payload.put("devid",deviceSerial);
              payload.put("token", AccountUtils.getInstance().getUserToken(
                      BaseApplication.getInstance()));
              String url = getHttpUrl(HttpConfigs.GET_CAMERA_EFFECT_TIME);
              response = tasks.post(url, payload);
              return response;

          }

	/*
	 * 绑定摄像头
	 */
	public String bindCamera(String userId, String serial, String code,
			CameraIO camera) throws ClientProtocolException, IOException,
			StatusCodeException {
		// The CameraIO object is nested whole under "camera" next to the flat serial and code
		// fields, so its getters or fields decide the nested JSON.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));
		payload.put("serial", serial);
		payload.put("code", code);
		payload.put("camera", camera);
		String url = getHttpUrl(HttpConfigs.BIND_CAMERA);
		response = tasks.post(url, payload);

		return response;
	}

	/*
	 * 解绑摄像头
	 */
	public String unBindCamera(String devid, String deviceSerial, String userid)
			throws ClientProtocolException, IOException, StatusCodeException {

		// Sends both devid and serial, so callers must supply both identifiers together with the
		// userid.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("devid", devid);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));
		payload.put("serial", deviceSerial);
		payload.put("userid", userid);
		String url = getHttpUrl(HttpConfigs.UNBIND_CAMERA);
		response = tasks.post(url, payload);

		return response;

	}

	/*
	 * 上报第三方设备
	 */

	public String reportThirdDevice(String userid, String devId, String productId,
			String productName, String nickName, int type)
			throws IOException {

		// The int type is sent as a number under "type"; productId, productName and nickName map
		// to lowercase keys.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userid);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));
		payload.put("devid", devId);
		payload.put("productid", productId);
		payload.put("productname", productName);
		payload.put("nickname", nickName);
		payload.put("type", type);
		String url = getHttpUrl(HttpConfigs.SAVE_HTL);
		response = tasks.post(url, payload);

		return response;

	}

	/**
	 * Posts to the same SAVE_HTL endpoint as reportThirdDevice but sends a batch: the whole list
	 * goes under "devs", with no userid and no single-device fields.
	 */
	public String reportThirdDeviceList(ArrayList<ThirdDevList> devList)
			throws IOException {

		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));
		payload.put("devs", devList);
		String url = getHttpUrl(HttpConfigs.SAVE_HTL);
		response = tasks.post(url, payload);

		return response;

	}

	/*
	 * 设备解绑
	 */
	public String delHtl(String userid, String devId) throws IOException {

		// Takes devid, token and userid, the same three fields as several other removal calls, but
		// posts to the DEL_HTL endpoint.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("devid", devId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));
		payload.put("userid", userid);
		String url = getHttpUrl(HttpConfigs.DEL_HTL);
		response = tasks.post(url, payload);

		return response;

	}

	/* 设置即时开关状态与时间 */
	public String setImmeTime(String userId, String devid, int onOff,
			String timeLen, String startTime, String endTime)
			throws ClientProtocolException, IOException, StatusCodeException {
		// timeLen is sent under the key "immetime"; onOff and the two time strings are forwarded
		// unchecked.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		payload.put("devid", devid);
		payload.put("onoff", onOff);
		payload.put("immetime", timeLen);
		payload.put("starttime", startTime);
		payload.put("endtime", endTime);
		String url = getHttpUrl(HttpConfigs.SET_IMME_TIME_URL);
		response = tasks.post(url, payload);

		return response;

	}

	/* 获取即时开关状态与时间 */
	public String getImmeTime(String userId, String devid)
			throws ClientProtocolException, IOException, StatusCodeException {
		// The read counterpart of setImmeTime, keyed by userid and devid.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		payload.put("devid", devid);
		String url = getHttpUrl(HttpConfigs.GET_IMME_TIME_URL);
		response = tasks.post(url, payload);

		return response;
	}

	/* 设置即时场景生效时间 */

	public String setCameraImmeEffectTime(String userid, String devid,
			Object timeList) throws ClientProtocolException, IOException,
			StatusCodeException {

		// Same payload shape as setCameraEffectTime (userid, token, devid, timelist) but posted to
		// the immediate-scene endpoint; timeList again passes through untouched.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userid);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		payload.put("devid", devid);
		payload.put("timelist", timeList);
		String url = getHttpUrl(HttpConfigs.SET_IMME_CAMERA_EFFECT_TIME_URL);
		response = tasks.post(url, payload);

		return response;

	}

	/* 获取全部场景 */

	public String getAllSight(String userid, String token)
			throws IOException, StatusCodeException {

		// The token here is a parameter, not read from AccountUtils, so callers decide which token
		// this request uses.
		String respose;
		HttpTasks tasks = new HttpTasks();
		HashMap<String, Object> payload = new HashMap<String, Object>();

		payload.put("userid", userid);
		payload.put("token", token);

		String url = getHttpUrl(HttpConfigs.GET_ALL_SIGHT_URL);
		respose = tasks.post(url, payload);

		return respose;

	}

	/* 新建场景 */
	public String createSight(String userId, Sight scene)
			throws ClientProtocolException, IOException, StatusCodeException {

		// The Sight object goes under "scene" for HttpTasks.post to encode. The JsonUtil call
		// below serializes the scene a second time, only for the log line, so the token never
		// reaches the log.
		String respose;
		HttpTasks tasks = new HttpTasks();
		JsonObject jsonObject = new JsonObject();

		HashMap<String, Object> payload = new HashMap<String, Object>();

		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));
		payload.put("scene", scene);

		// 日志中只输出场景，不输出 token
		String json = JsonUtil.toJson(scene);
		Log.i("createSight", "sceneString:" + json);

		String url = getHttpUrl(HttpConfigs.CERAT_SIGHT_URL);
		respose = tasks.post(url, payload);

		return respose;

	}

	/* 修改场景 */

	public String modifySight(String userid, Sight scene, String token)
			throws ClientProtocolException, IOException, StatusCodeException {

		// Like getAllSight, the token comes from the caller. The full Sight object replaces the
		// scene identified inside it.
		String respose;
		HttpTasks tasks = new HttpTasks();
		HashMap<String, Object> payload = new HashMap<String, Object>();

		payload.put("userid", userid);
		payload.put("scene", scene);
		payload.put("token", token);

		String url = getHttpUrl(HttpConfigs.MODIFY_SIGHT_URL);
		respose = tasks.post(url, payload);

		return respose;

	}

	/* 场景排序 */

	public String sortSight(String userid, List<SightSortBean> scene)
			throws ClientProtocolException, IOException, StatusCodeException {

		// The whole list of SightSortBean entries goes under "orderlist"; their order in the list
		// is the order the server receives.
		String respose;
		JsonObject jsonObject = new JsonObject();
		HttpTasks tasks = new HttpTasks();
		HashMap<String, Object> payload = new HashMap<String, Object>();

		payload.put("userid", userid);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));
		payload.put("orderlist", scene);

		String url = getHttpUrl(HttpConfigs.SIGHT_SORT);
		respose = tasks.post(url, payload);

		return respose;

	}

	/* 删除场景 */

	public String deleteSight(String userid, String scenes, String token)
			throws ClientProtocolException, IOException, StatusCodeException {

		// The scenes string is wrapped in a Gson JsonObject as a string property, so "12" is sent
		// as scene {"id": "12"}. The token again comes from the caller.
		String respose;
		JsonObject jsonObject = new JsonObject();
		HttpTasks tasks = new HttpTasks();
		HashMap<String, Object> payload = new HashMap<String, Object>();

		payload.put("userid", userid);
		payload.put("token", token);

		jsonObject.addProperty("id", scenes);

		payload.put("scene", jsonObject);

		String url = getHttpUrl(HttpConfigs.DELETE_SIGHT_URL);
		respose = tasks.post(url, payload);

		return respose;

	}
	
	/*获取场景执行状态*/
	public String getExeList(String userId,String token) throws IOException, StatusCodeException{
		// Sends the caller's token and userid only; the execution states come back in the raw
		// response.
		String response;
		HttpTasks tasks = new HttpTasks();
		HashMap<String, Object> payload = new HashMap<String, Object>();

		payload.put("token", token);
		payload.put("userid", userId);

		String url = getHttpUrl(HttpConfigs.GET_EXE_LIST);
		response = tasks.post(url, payload);

		return response;

	}
	
	/*执行场景控制指令*/

	public String excuteSightControl(String sceneId) throws IOException{
		// Needs only the scene id and the token from AccountUtils; no userid is sent.
		String response;
		HttpTasks tasks = new HttpTasks();
		HashMap<String, Object> payload = new HashMap<String, Object>();

		payload.put("sceneid", sceneId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		String url = getHttpUrl(HttpConfigs.EXE_SIGHT_CONTROL);
		response = tasks.post(url, payload);

		return response;

	}

	/*重新推荐场景*/

	public String resetRecommandSight(String userId,String token,String sceneName,String sceneId) throws IOException{
		
		// Sends the caller's token together with both the scene name and the scene id.
		String response;
		HttpTasks tasks = new HttpTasks();
		HashMap<String, Object> payload = new HashMap<String, Object>();

		payload.put("userid", userId);
		payload.put("token", token);
		payload.put("scenename", sceneName);
		payload.put("sceneid", sceneId);
		String url = getHttpUrl(HttpConfigs.RESET_RECOMMAND_SIGHT);
		response = tasks.post(url, payload);

		return response;
	}
	
	/*上报场景指令*/

	public String reportControlForSight(String userId, String deviceID,
			String code, String exe) throws IOException, StatusCodeException {
		// The code argument is sent under "productid" and exe is forwarded unchanged, so callers
		// pass the product code, not a command code, in the third position.
		String response;
		HttpTasks tasks = new HttpTasks();
		HashMap<String, Object> payload = new HashMap<String, Object>();
	
		payload.put("userid", userId);
		payload.put("devid", deviceID);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		payload.put("productid", code);
		payload.put("exe", exe);
		String url = getHttpUrl(HttpConfigs.REPORT_CONTROL_FOR_SIGHT);
		response = tasks.post(url, payload);

		return response;
	
	}
	

	/*
	 * 获取摄像头列表
	 */
	public String getBindCameraList(String userId)
			throws ClientProtocolException, IOException, StatusCodeException {

		// Sends userid and token; the list arrives in the raw response.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		String url = getHttpUrl(HttpConfigs.GET_BIND_CAMERA_LIST);
		response = tasks.post(url, payload);

		return response;

	}

	/*
	 * 获取摄像头列表
	 */
	public String getCameraListPerson(String devId)
			throws ClientProtocolException, IOException, StatusCodeException {

		// Keyed by device id rather than userid, so it asks about the people linked to one camera,
		// not about one user's cameras.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("devid", devId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		String url = getHttpUrl(HttpConfigs.GET_BIND_CAMERA_LIST_PERSON);
		response = tasks.post(url, payload);

		return response;

	}

	/*
	 * 获取共享摄像头列表
	 */

	public String getSharedCameraList(String userId)
			throws ClientProtocolException, IOException, StatusCodeException {

		// Same request shape as getBindCameraList, but posted to the shared-camera endpoint.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		String url = getHttpUrl(HttpConfigs.GET_SHARED_CAMERA_LIST);
		response = tasks.post(url, payload);

		return response;

	}

	/*
	 * 获取共享人电话
	 */

	public String getAllShareData(String userId)
			throws ClientProtocolException, IOException, StatusCodeException {

		// Sends userid and token only; the share records come back in the raw response.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		String url = getHttpUrl(HttpConfigs.GET_ALL_SHARE_PERSON);
		response = tasks.post(url, payload);

		return response;

	}

	/*
	 * 删除分享人
	 */

	public String deleteShareData(String userId, String phone)
			throws ClientProtocolException, IOException, StatusCodeException {

		// The share entry to remove is identified by phone, sent alongside the owner's userid.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		payload.put("phone", phone);
		String url = getHttpUrl(HttpConfigs.DELETE_SHARE_PERSON);
		response = tasks.post(url, payload);

		return response;

	}

	public String getShareDeviceList(String userId, String shareUserId)
			throws ClientProtocolException, IOException, StatusCodeException {

		// shareUserId goes under "suid", pairing the owner with one recipient.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		payload.put("suid", shareUserId);
		String url = getHttpUrl(HttpConfigs.GET_SHARE_DEVLIST);
		response = tasks.post(url, payload);

		return response;
	}

	public String getCanShareDeviceList(String userId, String shareUserId)
			throws ClientProtocolException, IOException, StatusCodeException {

		// Same fields as getShareDeviceList but posted to the shareable-device endpoint.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		payload.put("suid", shareUserId);
		String url = getHttpUrl(HttpConfigs.GET_CANSHARE_DEVLIST);
		response = tasks.post(url, payload);

		return response;
	}

	public String shareDev(String userId, String phone, String nickName,
			List<ShareDeviceRequestInfo> dev) throws IOException,
			StatusCodeException {

		// Posts the recipient's phone and nickname with the list of ShareDeviceRequestInfo entries
		// under "devlist", which HttpTasks.post encodes.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		payload.put("phone", phone);
		payload.put("nickname", nickName);
		payload.put("devlist", dev);

		String url = getHttpUrl(HttpConfigs.SHARE_DEV);
		response = tasks.post(url, payload);

		return response;

	}

	public String delDevShare(String shareFrom, String shareTo, int fromorto,
			List<ShareDeviceRequestInfo> dev) throws ClientProtocolException,
			IOException, StatusCodeException {

		// Both ends of the share are named, sharefrom and shareto, and fromorto is forwarded as an
		// int without a check; devlist holds the devices to remove.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();

		payload.put("sharefrom", shareFrom);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		payload.put("shareto", shareTo);
		payload.put("fromorto", fromorto);

		payload.put("devlist", dev);

		String url = getHttpUrl(HttpConfigs.DELETE_SHARE_DEV);
		response = tasks.post(url, payload);

		return response;
	}

	public String updateSharePersonName(String userId, String userIpp,
			String updateName) throws ClientProtocolException, IOException,
			StatusCodeException {

		// userIpp is sent under "phone", so the share entry is matched by that value while
		// nickname carries the new name.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("phone", userIpp);

		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		payload.put("nickname", updateName);
		String url = getHttpUrl(HttpConfigs.UPDATE_SHARE_PERSON_NAME);
		response = tasks.post(url, payload);

		return response;

	}

	public String modifyCameraName(String userId, String serial, String nickName)
			throws ClientProtocolException, IOException, StatusCodeException {

		// Builds a new Camera holding only the serial and nickname, so every other Camera field is
		// sent with whatever default the Camera class gives it.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		Camera info = new Camera();
		info.setDeviceSerial(serial);
		info.setNickname(nickName);
		payload.put("camera", info);
		String url = getHttpUrl(HttpConfigs.MODIFY_CAMERA_NAME);
		response = tasks.post(url, payload);

		return response;
	}

	/*
	 * 设置摄像头时间计划
	 */
	public String setCameraTimePlan(ReqSetTime req)
			throws ClientProtocolException, IOException, StatusCodeException {

		// Uses the EZ base address and postEZ instead of getHttpUrl and post. It sends camelCase
		// keys and the access token carried in ReqSetTime in place of the app user token.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("accessToken", req.getAccessToken());
		payload.put("deviceSerial", req.getDeviceSerial());
		payload.put("channelNo", req.getChannelNo());
		payload.put("startTime", req.getStartTime());
		payload.put("stopTime", req.getStopTime());
		payload.put("period", req.getPeriod());
		payload.put("enable", req.getEnable());
		String url = getEZHttpUrl(HttpConfigs.SET_CAMERA_TIME_PLAN);
		response = tasks.postEZ(url, payload);

		return response;

	}

	/*
	 * 获取摄像头时间计划
	 */
	public String getCameraTimePlan(String accessToken, String serial,
			int channelNo) throws ClientProtocolException, IOException,
			StatusCodeException {

		// Same EZ path as setCameraTimePlan; channelNo is sent as an int.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("accessToken", accessToken);
		payload.put("deviceSerial", serial);
		payload.put("channelNo", channelNo);

		String url = getEZHttpUrl(HttpConfigs.GET_CAMERA_TIME_PLAN);
		response = tasks.postEZ(url, payload);

		return response;

	}

	/*
	 * 获取摄像头支持信息
	 */
	public String getCameraDevInfo(String accessToken, String deviceSerial)
			throws ClientProtocolException, IOException, StatusCodeException {

		// Sends only the access token and serial to the EZ endpoint.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("accessToken", accessToken);
		payload.put("deviceSerial", deviceSerial);
		String url = getEZHttpUrl(HttpConfigs.GET_CAMERA_DEV_INFO);
		response = tasks.postEZ(url, payload);

		return response;

	}

	/*
	 * 设置摄像头翻转
	 */
	public String setCameraFlip(String accessToken, String deviceSerial,
			int channelNo) throws ClientProtocolException, IOException,
			StatusCodeException {

		// command is fixed at 0 on every call, so callers cannot choose it; only the access token,
		// serial and channel vary.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("accessToken", accessToken);
		payload.put("deviceSerial", deviceSerial);
		payload.put("channelNo", channelNo);
		payload.put("command", 0);

		String url = getEZHttpUrl(HttpConfigs.SET_CAMERA_FLIP);
		response = tasks.postEZ(url, payload);

		return response;
	}

	/*
	 * 获取摄像头信息
	 */
	public String getCameraInfo(String userId, String devId)
			throws ClientProtocolException, IOException, StatusCodeException {

		// Uses the app server, not the EZ one, with userid, token and devid.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		payload.put("devid", devId);
		String url = getHttpUrl(HttpConfigs.GET_CAMERA_INFO);
		response = tasks.post(url, payload);

		return response;
	}

	/**
	 * 获取摄像头的事件信息
	 */
	public String getCameraAlarmMsg(String serial, int pageSize,
			int pagestart, String startTime, String endTime, int type)
			throws ClientProtocolException, IOException, StatusCodeException {
		// Keys are camelCase (devId, pageSize, pageStart), unlike the lowercase keys of most
		// app-server calls, and no token is added. The serial argument is sent as devId.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("devId", serial);
		payload.put("pageSize", pageSize);
		payload.put("pageStart", pagestart);
		payload.put("startTime", startTime);
		payload.put("endTime", endTime);
		payload.put("type", type);
		String url = getHttpUrl(HttpConfigs.GET_CAMERA_AlARM_MSG);
		response = tasks.post(url, payload);

		return response;
	}

	public String updateShareDevName(String userId, String devId,
			String nickName) throws ClientProtocolException, IOException,
			StatusCodeException {

		// The new name is sent under "alias", not "nickname" as in updateSharePersonName.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		payload.put("devid", devId);
		payload.put("alias", nickName);
		String url = getHttpUrl(HttpConfigs.UPDATE_SHARE_DEV_NAME);
		response = tasks.post(url, payload);

		return response;

	}

	public String deviceReport(String devId, String appMsgStr, int appType)
			throws ClientProtocolException, IOException, StatusCodeException {

		// appType is turned into a string, so 3 is sent as "3" under "devtype", while
		// getSwitchState and setAlarmSwitch send devtype as a number.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("devid", devId);
		payload.put("content", appMsgStr);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		payload.put("devtype", "" + appType);

		String url = getHttpUrl(HttpConfigs.DEV_ALARM_REPORT);
		response = tasks.post(url, payload);

		return response;

	}

	/**
	 * 查询设备警戒开关
	 * 
	 */
	public String getSwitchState(String devId, int devType)
			throws ClientProtocolException, IOException, StatusCodeException {

		// devType is sent as an int here, unlike deviceReport's string form.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("devid", devId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		payload.put("devtype", devType);

		String url = getHttpUrl(HttpConfigs.GET_ALARM_SWITCH);
		response = tasks.post(url, payload);

		return response;

	}

	public String setAlarmSwitch(String devId, int devType, int onOff,
			String userid) throws ClientProtocolException, IOException,
			StatusCodeException {

		// Adds onoff and userid to the getSwitchState fields; onOff is forwarded unchecked.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("devid", devId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		payload.put("devtype", devType);
		payload.put("onoff", onOff);
		payload.put("userid", userid);

		String url = getHttpUrl(HttpConfigs.SET_ALARM_SWITCH);
		response = tasks.post(url, payload);

		return response;

	}

	/**
	 * 获取警报记录
	 */
	public String getAlarmRecord(String devId, int currentId,
			int refreshdirect, int pagesize) throws ClientProtocolException,
			IOException, StatusCodeException {

		// Paging uses currentid as the anchor and refreshdirect for the direction; all three ints
		// are sent on every call, with no special case like the one in getMessages.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("devid", devId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		payload.put("currentid", currentId);
		payload.put("refreshdirect", refreshdirect);
		payload.put("pagesize", pagesize);

		String url = getHttpUrl(HttpConfigs.GET_ALARM_RECORD);
		response = tasks.post(url, payload);

		return response;

	}

	/**
	 * 删除全部警报记录
	 */

	public String deleteAlarmRecord(String devId, String userid)
			throws ClientProtocolException, IOException, StatusCodeException {

		// Sends devid, token and userid; every record for that device is covered, since no record
		// id is passed.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("devid", devId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		payload.put("userid", userid);

		String url = getHttpUrl(HttpConfigs.DELETE_ALARM_RECORD);
		response = tasks.post(url, payload);

		return response;

	}

	/**
	 * 获取门锁记录
	 */
	public String getLockerReport(String devId, String userId)
			throws ClientProtocolException, IOException, StatusCodeException {

		// Same devid, token and userid shape as deleteAlarmRecord, but posted to the lock-record
		// endpoint.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("devid", devId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		payload.put("userid", userId);

		String url = getHttpUrl(HttpConfigs.GET_LOCKER_REPORT);
		response = tasks.post(url, payload);

		return response;

	}

	/**
	 * 删除门锁记录
	 */
	public String delLockerReport(String devId)
			throws ClientProtocolException, IOException, StatusCodeException {

		// Needs only devid and the token; no userid is sent.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("devid", devId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		String url = getHttpUrl(HttpConfigs.DEL_LOCKER_REPORT);
		response = tasks.post(url, payload);

		return response;

	}

	/**
	 * 获取多路灯名称
	 */
	public String getMulLightName(String devId, String productId)
			throws ClientProtocolException, IOException, StatusCodeException {

		// productId travels with devid so the server can answer for that product's channel layout.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("devid", devId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		payload.put("productid", productId);

		String url = getHttpUrl(HttpConfigs.GET_MULLIGHT_NAME);
		response = tasks.post(url, payload);

		return response;

	}

	/**
	 * 修改多路灯名称
	 */
	public String modifyMulLightName(String devId, int point, String nickName,
			String userId) throws ClientProtocolException, IOException,
			StatusCodeException {

		// point selects the channel to rename; it is forwarded as an int without a range check.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("devid", devId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		payload.put("point", point);
		payload.put("nickname", nickName);
		payload.put("userid", userId);

		String url = getHttpUrl(HttpConfigs.MODIFY_MULLIGHT_NAME);
		response = tasks.post(url, payload);

		return response;

	}

	/**
	 * 上报唤醒词
	 */
	public String reportHuanxingci(String devId, String word)
			throws ClientProtocolException, IOException, StatusCodeException {

		// word is forwarded as given under "word".
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("devid", devId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		payload.put("word", word);

		String url = getHttpUrl(HttpConfigs.REPORT_HUANXINGCI);
		response = tasks.post(url, payload);

		return response;

	}

	public String getHwzfq(String devId)
			throws ClientProtocolException, IOException, StatusCodeException {

		// Sends devid and token only.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("devid", devId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		String url = getHttpUrl(HttpConfigs.GET_HWZFQ);
		response = tasks.post(url, payload);

		return response;

	}

	public String deleteAllHwzfq(String devId)
			throws ClientProtocolException, IOException, StatusCodeException {

		// Same payload as getHwzfq; the endpoint alone decides that all entries are removed.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("devid", devId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		String url = getHttpUrl(HttpConfigs.DELETE_ALL_HWZFQ);
		response = tasks.post(url, payload);

		return response;

	}

	public String deleteHwzfq(String devId, int type)
			throws ClientProtocolException, IOException, StatusCodeException {

		// Adds an int type to the getHwzfq payload to select which entry is deleted.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("devid", devId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		payload.put("type", type);

		String url = getHttpUrl(HttpConfigs.DELETE_HWZFQ);
		response = tasks.post(url, payload);

		return response;

	}

	/**
	 * Plain string concatenation with no separator added, so each HttpConfigs path must already
	 * fit the base returned by HttpTasks.getHttpHeadUrl.
	 */
	public String getHttpUrl(String path) {

		return HttpTasks.getHttpHeadUrl() + path;

	}

	/**
	 * Same concatenation against the EZ base; used only with postEZ in this class.
	 */
	private String getEZHttpUrl(String path) {

		return HttpTasks.getEZHttpHeadUrl() + path;

	}

	/**
	 * Same concatenation against the white-device base; used with postWhite and getWhiteToken.
	 */
	private String getWhiteHttpUrl(String path) {

		return HttpTasks.getWhiteHttpHeadUrl() + path;

	}

	public String getSharedDeviceNickName(String userId,
			ArrayList<ComDevice> deviceList) throws ClientProtocolException,
			IOException, StatusCodeException {
		// Builds one fastjson JSONObject per device holding only devid, and posts the list under
		// "devlist". An empty list still sends a request with an empty devlist.
		String response;
		HttpTasks tasks = new HttpTasks();
		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		ArrayList<JSONObject> dataInfo = new ArrayList<JSONObject>();
		LogUtils.d(TAG, "Nora shared size-->" + deviceList.size());
		for (int i = 0; i < deviceList.size(); i++) {
			JSONObject js = new JSONObject();
			LogUtils.d(TAG, "Nora shared-->"
					+ deviceList.get(i).getComDeviceTypeId() + ","
					+ deviceList.get(i).getCameraId());
			// Cameras are identified by their camera id, everything else by the common device id.
			// For example, a device whose type id is "CAMERA" with camera id "C1" sends devid
			// "C1", and any other type sends getComDeviceId(). The constant comes first in equals,
			// so a null type id gives false instead of an exception.
			js.put(
					"devid",
					"CAMERA".equals(deviceList.get(i).getComDeviceTypeId()) ? deviceList
							.get(i).getCameraId() : deviceList.get(i)
							.getComDeviceId());
			dataInfo.add(js);
		}

		payload.put("devlist", dataInfo);
		String url = getHttpUrl(HttpConfigs.GET_SHARED_DEVLIST_NAME);
		response = tasks.post(url, payload);
		return response;

	}

	public String delSceneDev(String userId, List<ShareDeviceRequestInfo> dev)
			throws ClientProtocolException, IOException, StatusCodeException {
		// The device list goes under "devlist" in the same element type used by shareDev and
		// delDevShare.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		payload.put("devlist", dev);
		String url = getHttpUrl(HttpConfigs.DEL_SCENE_DEV_URL);
		response = tasks.post(url, payload);

		return response;
	}
	
	/*获取联动列表*/

	
	public String getLinkerList(String userId)   throws ClientProtocolException,
	    IOException, StatusCodeException {
	    // Sends userid and token only.
	    String response;
	    HttpTasks tasks = new HttpTasks();

	    HashMap<String, Object> payload = new HashMap<String, Object>();
	    payload.put("userid", userId);
	    payload.put("token", AccountUtils.getInstance().getUserToken(
		   BaseApplication.getInstance()));

	    String url = getHttpUrl(HttpConfigs.GET_LINKER_LIST);
	    response = tasks.post(url, payload);
	    return response;
  }

	public String submitFeedBack(String userId, String phone, String advice)
			throws ClientProtocolException, IOException, StatusCodeException {
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		// An empty phone leaves the "phone" key out and a non-empty one is included; userid and
		// advice are sent in both branches. phone must not be null, because equals is called on
		// it.
		if (phone.equals("")) {
			payload.put("userid", userId);
			payload.put("advice", advice);
		} else {
			payload.put("userid", userId);
			payload.put("phone", phone);
			payload.put("advice", advice);
		}

		String url = getHttpUrl(HttpConfigs.SUBMIT_FEEDBACK);
		response = tasks.post(url, payload);

		return response;

	}

	public String setSMSSwitch(String userId, int onoff)
			throws ClientProtocolException, IOException, StatusCodeException {
		// Same shape as setMessageSwitch but posted to the SMS switch endpoint.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		payload.put("onoff", onoff);
		String url = getHttpUrl(HttpConfigs.SET_SMS_SWITCH_URL);
		response = tasks.post(url, payload);
		return response;
	}

	public String getSMSSwitchState(String userId)
			throws ClientProtocolException, IOException, StatusCodeException {
		// Sends userid and token only.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		String url = getHttpUrl(HttpConfigs.GET_SMS_SWITCH_STATE_URL);
		response = tasks.post(url, payload);
		return response;
	}	

	public String MessageDelAll(String userId)
			throws ClientProtocolException, IOException, StatusCodeException {
		// Removes every message for the user; no ids are passed, unlike deleteMessage.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(
				BaseApplication.getInstance()));

		String url = getHttpUrl(HttpConfigs.MESSAGE_DEL_ALL_URL);
		response = tasks.post(url, payload);
		return response;
	}
	
	public String setVoiceAlarmSwitch(String devId, int onoff)
		throws ClientProtocolException, IOException, StatusCodeException {
	    // devtype is the fixed string "1" on every call, and onoff is forwarded unchecked.
	    String response;
	    HttpTasks tasks = new HttpTasks();

	    HashMap<String, Object> payload = new HashMap<String, Object>();
	    payload.put("devid", devId);
	    payload.put("token", AccountUtils.getInstance().getUserToken(BaseApplication.getInstance()));

	    payload.put("onoff", onoff);
	    payload.put("devtype", "1");
	    String url = getHttpUrl(HttpConfigs.SET_VOICE_ALARM_SWITCH);
	    response = tasks.post(url, payload);
	    return response;
	}
	
	public String getVoiceAlarmSwitch(String devId)
	throws ClientProtocolException, IOException, StatusCodeException {
	    // Uses the same fixed devtype "1" as setVoiceAlarmSwitch, so both calls address the same
	    // kind of device.
	    String response;
	    HttpTasks tasks = new HttpTasks();

	    HashMap<String, Object> payload = new HashMap<String, Object>();
	    payload.put("devid", devId);
	    payload.put("token", AccountUtils.getInstance().getUserToken(BaseApplication.getInstance()));
	    payload.put("devtype", "1");
	    String url = getHttpUrl(HttpConfigs.GET_VOICE_ALARM_SWITCH);
	    response = tasks.post(url, payload);
	    return response;
	}
	
	public String getLinkerInfo(String userId,ArrayList<String> devIds)
		throws ClientProtocolException, IOException, StatusCodeException {
	    // The list of ids goes under "devids" as one array.
	    String response;
	    HttpTasks tasks = new HttpTasks();

	    HashMap<String, Object> payload = new HashMap<String, Object>();
	    payload.put("userid", userId);
	    payload.put("token", AccountUtils.getInstance().getUserToken(BaseApplication.getInstance()));
	    payload.put("devids", devIds);
	    String url = getHttpUrl(HttpConfigs.GET_LINKER_INFO);
	    response = tasks.post(url, payload);
	    return response;
	}
	
	public String getNewestAlarmRecord(ArrayList<String> devIds)
		throws ClientProtocolException, IOException, StatusCodeException {
	    // Sends the id list and the token with no userid.
	    String response;
	    HttpTasks tasks = new HttpTasks();

	    HashMap<String, Object> payload = new HashMap<String, Object>();
	    payload.put("devids", devIds);
	    payload.put("token", AccountUtils.getInstance().getUserToken(BaseApplication.getInstance()));
	    String url = getHttpUrl(HttpConfigs.GET_NEWEST_ALARM_RECORD);
	    response = tasks.post(url, payload);
	    return response;
	}
	
	public String setProtectionKitName(String devId, String packageName)
		throws ClientProtocolException, IOException, StatusCodeException {
	    // packageName is sent under "packagename".
	    String response;
	    HttpTasks tasks = new HttpTasks();

	    HashMap<String, Object> payload = new HashMap<String, Object>();
	    payload.put("devid", devId);
	    payload.put("token", AccountUtils.getInstance().getUserToken(BaseApplication.getInstance()));
	    payload.put("packagename", packageName);
	    String url = getHttpUrl(HttpConfigs.SET_PROTECTION_KIT_NAME);
	    response = tasks.post(url, payload);
	    return response;
	}
	
	public String getFileUrl(String pkgName, String softVersion, String hardVersion, String serialNumber, int deviceType, String socType, String deviceModel, String platform)
		throws ClientProtocolException, IOException, StatusCodeException {
	    // pkgName and socType are added only when non-null; the other six fields are added on
	    // every call, even when null. The map and WHITE_UPDATE_IP are handed to get2, and no token
	    // is included.
	    String response;
	    HttpTasks tasks = new HttpTasks();

	    HashMap<String, Object> payload = new HashMap<String, Object>();
	    if (pkgName != null) {
	    payload.put("pkgName", pkgName);
	    }
	    if (socType != null) {
	    payload.put("socType", socType);
	    }
	    payload.put("softVersion", softVersion);
	    payload.put("hardVersion", hardVersion);
	    payload.put("serialNumber", serialNumber);
	    payload.put("deviceType", deviceType);
	    payload.put("platform", platform);
	    payload.put("deviceModel", deviceModel);
	    String url = HttpConfigs.WHITE_UPDATE_IP;
	    response = tasks.get2(url,payload);
	    return response;
	}
	
	public String getVoiceFileUrl(String key)
		throws ClientProtocolException, IOException, StatusCodeException {
	    // Sends a single key field through get2 to the absolute VOICE_UPDATE_IP address.
	    String response;
	    HttpTasks tasks = new HttpTasks();

	    HashMap<String, Object> payload = new HashMap<String, Object>();
	    payload.put("key", key);
	    String url = HttpConfigs.VOICE_UPDATE_IP;
	    response = tasks.get2(url,payload);
	    return response;
	}
	
	public String changePhone(String phone, String oldPhone)
		throws ClientProtocolException, IOException, StatusCodeException {
	    // Sends the new number as "phone" and the current one as "old", with the token.
	    String response;
	    HttpTasks tasks = new HttpTasks();

	    HashMap<String, Object> payload = new HashMap<String, Object>();
	    payload.put("phone", phone);
	    payload.put("old", oldPhone);
	    payload.put("token", AccountUtils.getInstance().getUserToken(BaseApplication.getInstance()));
	    String url = getHttpUrl(HttpConfigs.CHANGE_PHONE);
	    response = tasks.post(url, payload);
	    return response;
	}

	/**
	 * 查看情景面板详细信息
	 * 
	 * @param devId
	 * @return
	 * @throws IOException
	 */
	public String getSightPanelDetaile(String devId) throws IOException {
		// Sends devid and token only.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("devid", devId);
		payload.put("token", AccountUtils.getInstance().getUserToken(BaseApplication.getInstance()));
	    String url = getHttpUrl(HttpConfigs.GET_SIGHT_PANEL_DETAIL);
	    response = tasks.post(url, payload);
		return response;
	}

	/**
	 * 删除该情景绑定面板
	 * 
	 * @param devId
	 * @return
	 * @throws IOException
	 */
	public String deleteSightPanel(String devId) throws IOException {
		// Same devid and token payload as getSightPanelDetaile; only the endpoint differs.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("devid", devId);
		payload.put("token", AccountUtils.getInstance().getUserToken(BaseApplication.getInstance()));
	    String url = getHttpUrl(HttpConfigs.DELETE_SIGHT_PANEL);
	    response = tasks.post(url, payload);
		return response;
	}

	/**
	 * 上报情景面板信息
	 * 
	 * @param info
	 * @return
	 * @throws IOException
	 */
	public String reportSightPanelInfo(String info) throws IOException {
		// Posts a caller-built string through the String overload of post, so no token or other
		// field is added here.
		String response;
		HttpTasks tasks = new HttpTasks();

		String url = getHttpUrl(HttpConfigs.REPORT_SIGHT_PANEL_INFO);
		response = tasks.post(url, info);
		return response;
	}

	/**
	 * 获取全部设备
	 * 
	 * @param userId
	 * @param token
	 * @return
	 * @throws IOException
	 */
	public String getAllDevice(String userId, String token) throws IOException {
		// The token is supplied by the caller, as in getAllSight.
		String response;
		HttpTasks tasks = new HttpTasks();
		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("token", token);
	    String url = getHttpUrl(HttpConfigs.GET_ALL_DEVICE);
		response = tasks.post(url, payload);
		return response;
	}

	/**
	 * 分组add
	 * @param userId
	 * @param groupName
	 * @param groupInfoList
	 * @throws IOException 
	 * @throws StatusCodeException 
	 * @throws ClientProtocolException 
	 */
	public String addGroup(String userId, String groupName,
			ArrayList<GroupInfo> groupInfoList) throws ClientProtocolException, IOException, StatusCodeException {
		// The new group's name goes under "group" and its members under "devlist".
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(BaseApplication.getInstance()));
		payload.put("group", groupName);
	
		payload.put("devlist",groupInfoList );
	    String url = getHttpUrl(HttpConfigs.ADD_GROUP);
		response = tasks.post(url, payload);
		return response;
	}

	/**
	 * 分组del
	 * @param userId
	 * @param groupName
	 * @return 
	 * @throws StatusCodeException 
	 * @throws IOException 
	 * @throws ClientProtocolException 
	 */
	public String delGroup(String userId, String groupName) throws ClientProtocolException, IOException, StatusCodeException {
		// The group is identified by name only, so no device list is needed.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(BaseApplication.getInstance()));
		payload.put("group", groupName);
	
	    String url = getHttpUrl(HttpConfigs.DEL_GROUP);
		response = tasks.post(url, payload);
		return response;
		
	}

	/**
	 * 分组 modify
	 * @param userId
	 * @param newGroupName
	 * @param oldGroupName
	 * @param groupInfoList
	 * @return
	 * @throws StatusCodeException 
	 * @throws IOException 
	 * @throws ClientProtocolException 
	 */
	public String modifyGroup(String userId, String newGroupName, String oldGroupName,
			ArrayList<GroupInfo> groupInfoList) throws ClientProtocolException, IOException, StatusCodeException {
		// The current name goes under "group" and the replacement under "newgroup"; the full
		// device list is sent with it.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userId);
		payload.put("token", AccountUtils.getInstance().getUserToken(BaseApplication.getInstance()));
		payload.put("newgroup", newGroupName);
		payload.put("group", oldGroupName);
		payload.put("devlist",groupInfoList);
	
	    String url = getHttpUrl(HttpConfigs.MODIFY_GROUP);
		response = tasks.post(url, payload);
		return response;
	}

	/**
	 * 分组mdify 给单个设备分组
	 * @param userID
	 * @param newGroupName
	 * @param devInfo
	 * @throws StatusCodeException 
	 * @throws IOException 
	 */
	public String saveSingleDevice(String userID, String newGroupName,
			GroupInfo devInfo) throws IOException, StatusCodeException {
		// A single GroupInfo is sent under "devinfo" with the group name it should be placed in.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("userid", userID);
		payload.put("token", AccountUtils.getInstance().getUserToken(BaseApplication.getInstance()));
		payload.put("group", newGroupName);
		payload.put("devinfo", devInfo);
	
	    String url = getHttpUrl(HttpConfigs.SAVE_DEV);
		response = tasks.post(url, payload);
		return response;
	}

	/**
	 * @param bindReport
	 * @throws IOException 
	 */
	public String bindDevReport(BindReport bindReport) throws IOException {
		// The BindReport object goes under "bindDevice" for HttpTasks.post to encode.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>(1);

		payload.put("bindDevice", bindReport);
		payload.put("token", AccountUtils.getInstance().getUserToken(BaseApplication.getInstance()));
	
	    String url = getHttpUrl(HttpConfigs.BIND_DEV_REPORT);
		response = tasks.post(url, payload);
		return response;
	}

	/**
	 * @Description 警情处理上报
	 * @param msgid
	 * @param way
	 * @throws IOException 
	 */
	public String alarmDealReport(String msgid, String way) throws IOException {
		// msgid and way are forwarded as strings.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>(2);
		payload.put("msgid", msgid);
		payload.put("way", way);
		payload.put("token", AccountUtils.getInstance().getUserToken(BaseApplication.getInstance()));
	
	    String url = getHttpUrl(HttpConfigs.ALARM_DEAL_REPORT);
		response = tasks.post(url, payload);
		return response;
	}

	/**
	 * @param msgid
	 * @param resultReport
	 * @throws IOException 
	 */
	public String alarmDealResultReport(String msgid, ResultReport resultReport) throws IOException {
		// The ResultReport object goes under "resultAlarm", keyed to the message by msgid.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>(2);
		payload.put("msgid", msgid);
		payload.put("resultAlarm", resultReport);
		payload.put("token", AccountUtils.getInstance().getUserToken(BaseApplication.getInstance()));
	
	    String url = getHttpUrl(HttpConfigs.ALARM_DEAL_RESULT_REPORT);
		response = tasks.post(url, payload);
		return response;
	}

	/**
	 * @Description 指令上报
	 */
	public String commandReport(String msgId, CommandReport report) throws IOException {
		// The CommandReport object goes under "commandReport" next to msgid and the token.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>(2);
		payload.put("msgid", msgId);
		payload.put("token", AccountUtils.getInstance().getUserToken(BaseApplication.getInstance()));
		payload.put("commandReport",report);
		String url = getHttpUrl(HttpConfigs.COMMAND_REPORT);
		response = tasks.post(url, payload);
		return response;
	}

	public String getUnRead(String userId,String msgType) throws IOException{
		// msgType is sent under a camelCase key, next to the lowercase userid and token.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>(2);
		payload.put("userid", userId);
		payload.put("msgType", msgType);
		payload.put("token", AccountUtils.getInstance().getUserToken(BaseApplication.getInstance()));
		String url = getHttpUrl(HttpConfigs.GET_UNREAD);
		response = tasks.post(url, payload);
		return response;
	}

	// NIM register
	public String nimRegister(String userId) throws IOException{
	    // terminal is the fixed string "Android" on every call.
	    String response;
	    HttpTasks tasks = new HttpTasks();

	    HashMap<String, Object> payload = new HashMap<String, Object>(2);
	    payload.put("userid", userId);
	    payload.put("token", AccountUtils.getInstance().getUserToken(BaseApplication.getInstance()));
	    payload.put("terminal", "Android");
	    String url = getHttpUrl(HttpConfigs.NIM_REGISTER);
	    response = tasks.post(url, payload);
	    return response;
	}
	
	/*查看白名单用户*/
	public String getBwhtlUserManage(String devId )throws ClientProtocolException, IOException, StatusCodeException { 
	    // Sends devid and token only.
	    String response;
	    HttpTasks tasks = new HttpTasks();
	    HashMap<String, Object> payload = new HashMap<String, Object>();
	    payload.put("devid", devId);
	    payload.put("token", AccountUtils.getInstance().getUserToken(BaseApplication.getInstance()));
	    String url = getHttpUrl(HttpConfigs.GET_HTLBW_USER_MANAGE_HTL);
	    response = tasks.post(url, payload);
	    return response;
	  }
	/*根据method 新增白名单用户名字-nickname*/ 
	public String creatBwhtlUserName(String devId,String method,String user,String name)throws ClientProtocolException, IOException, StatusCodeException { 
	    // method and user together identify the entry, and name is the nickname stored with it.
	    String response;
	    HttpTasks tasks = new HttpTasks();
	    HashMap<String, Object> payload = new HashMap<String, Object>();
	    payload.put("devid", devId);
	    payload.put("token", AccountUtils.getInstance().getUserToken(BaseApplication.getInstance()));
	    payload.put("method", method);//新增用户类型
	    payload.put("user", user);//用户名
	    payload.put("name", name);//用户名昵称
	    String url = getHttpUrl(HttpConfigs.CREAT_HTLBW_NAME);
	    response = tasks.post(url, payload);
	    return response;
	  }
	/*删除白名单用户*/
	public String delBwhtlUserName(String devId,String user,String method)throws ClientProtocolException, IOException, StatusCodeException { 
	    // Needs the same method and user pair used when the entry was created.
	    String response;
	    HttpTasks tasks = new HttpTasks();
	    HashMap<String, Object> payload = new HashMap<String, Object>();
	    payload.put("devid", devId);
	    payload.put("user", user);
	    payload.put("token", AccountUtils.getInstance().getUserToken(BaseApplication.getInstance()));
	    payload.put("method", method);
	    String url = getHttpUrl(HttpConfigs.DEL_HTLBW_NAME);
	    response = tasks.post(url, payload);
	    return response;
	  }
	/*获取开门token @param  kid*/
	public String getWhiteDeviceToken(String kid) throws IOException, StatusCodeException {
		// Uses the white-device base and getWhiteToken; only kid is sent, with no app token.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("kid", kid);
		String url = getWhiteHttpUrl(HttpConfigs.WHITE_DEVICE_GET_TOKEN);
		response = tasks.getWhiteToken(url, payload);
		return response;
	}

	/*绑定设备  @param sn*/
	public String bindWhiteDevice(String sn) throws IOException, StatusCodeException {
		// The serial is nested one level down, so the body has the shape {"phone": {"sn": sn}}.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, String> value = new HashMap<String, String>();
		value.put("sn", sn);
		map.put("phone", value);
		String url = getWhiteHttpUrl(HttpConfigs.WHITE_DEVICE_BIND);
		response = tasks.postWhite(url, map);
		return response;
	}

	/* 解绑设备  @param sn	*/
	public String unBindWhiteDevice(String sn) throws IOException, StatusCodeException {
		// Same nested body as bindWhiteDevice; only the endpoint differs.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, String> value = new HashMap<String, String>();
		value.put("sn", sn);
		map.put("phone", value);
		String url = getWhiteHttpUrl(HttpConfigs.WHITE_DEVICE_UNBIND);
		response = tasks.postWhite(url, map);
		return response;
	}

	/*设备列表*/
	public String getWhiteDeviceList() throws IOException, StatusCodeException {
		// No body is sent; null is passed to postWhite as the map.
		String response;
		HttpTasks tasks = new HttpTasks();
		String url = getWhiteHttpUrl(HttpConfigs.WHITE_DEVICE_GET_LIST);
		response = tasks.postWhite(url, null);
		return response;
	}

	/*获取昵称  @param sn*/
	public String getWhiteDeviceNickName(String sn) throws IOException, StatusCodeException {
		// Same nested {"phone": {"sn": sn}} body as bindWhiteDevice.
		String response;
		HttpTasks tasks = new HttpTasks();
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, String> value = new HashMap<String, String>();
		value.put("sn", sn);
		map.put("phone", value);
		String url = getWhiteHttpUrl(HttpConfigs.WHITE_DEVICE_GET_NICKNAME);
		response = tasks.postWhite(url, map);
		return response;
	}

	/*用户改名 @param sn nickname*/
	public String modifyWhiteDeviceNickName(String sn, String nickname) throws IOException, StatusCodeException {
		// The nickname is added next to sn inside the nested "phone" map.
		String response;
		HttpTasks tasks = new HttpTasks();
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, String> value = new HashMap<String, String>();
		value.put("sn", sn);
		value.put("nickname", nickname);
		map.put("phone", value);
		String url = getWhiteHttpUrl(HttpConfigs.WHITE_DEVICE_MODIFY_NICKNAME);
		response = tasks.postWhite(url, map);
		return response;
	}

	/*同步时间*/
	public String getWhiteTime() throws IOException, StatusCodeException {
		// Posts to the absolute GET_WHITE_TIME address with no body, skipping getWhiteHttpUrl.
		String response;
		HttpTasks tasks = new HttpTasks();
		String url = HttpConfigs.GET_WHITE_TIME;
		response = tasks.postWhite(url, null);
		return response;
	}

	/**
	 * 获取设备密码
	 * @param sn
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws StatusCodeException
	 */

	public String whiteDevicePwChoice(String sn)
			throws ClientProtocolException, IOException, StatusCodeException {
		// Builds a signed request. The body is serialized once with Gson for the log and for the
		// signature source. The signed text joins the fixed path, the time line, the token and
		// that JSON in this order, and the URL then carries time, token and sign as query values.
		// Changing the path, any key or the order of the parts changes the signature.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("action", "devModel/sn/v1");
		payload.put("sn", sn);

		String personJson = new Gson().toJson(payload);
		Log.i(TAG, "whiteDevicePwChoice: myJson"+personJson);

		String token = AccountUtils.getInstance().getUserToken(ContextUtils.getmContext());

		// 签名原文：路径 + 时间 + token + 请求体
		String url1 = "/saserver/api/devModel/sn/v1" + ConnectWhiteActivity.getTimeLine() + token + personJson;

		String url = HttpConfigs.WHITE_DEVICE_PW_CHOICE + "devModel/sn/v1?time=" + ConnectWhiteActivity.getTimeLine() + "&token="+token+"&sign="+ SignUtil.signature(url1, 0);
		response = tasks.postWhite(url, payload);
		Log.i(TAG, "whiteDevicePwChoice: result"+response.toString());

		return response;
	}


	/** 删除设备，sn码*/
	public String delStation(String sn) throws ClientProtocolException,
			IOException, StatusCodeException {
		// The sn argument is sent under "devid", and no token is added.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("devid", sn);
		String url = getHttpUrl(HttpConfigs.DEL_STATION);
		response = tasks.post(url, payload);
		return response;
	}

	/**
	 * 修改设备名称
	 * @param sn
	 * @param name
	 */
	public String updateStation(String sn, String name) throws ClientProtocolException,
			IOException, StatusCodeException {
		// Sends sn and name as given, without a token.
		String response;
		HttpTasks tasks = new HttpTasks();

		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("sn", sn);
		payload.put("name", name);
		String url = getHttpUrl(HttpConfigs.UPDATE_STATION);
		response = tasks.post(url, payload);
		return response;
	}

	public String msgFind(String userId,String typeBig,int currentPage, int pageSize) throws ClientProtocolException,
		IOException, StatusCodeException {
	    // typeBig, currentPage and pageSize use camelCase keys, and no token is added here.
	    String response;
	    HttpTasks tasks = new HttpTasks();

	    HashMap<String, Object> payload = new HashMap<String, Object>();
	    payload.put("userid", userId);
	    payload.put("typeBig", typeBig);
	    payload.put("currentPage", currentPage);
	    payload.put("pageSize", pageSize);

	    String url = getHttpUrl(HttpConfigs.MSG_FIND);
	    response = tasks.post(url, payload);
	    return response;
	}


	/**
	 * 设备拥有者查询
	 * @param map 请求参数
	 * @return
	 * @throws IOException
	 */
	public String ownerInfoFind(Map map) throws IOException {
		// The caller's map is posted unchanged, so every field, including any token, must come
		// from the caller.
		String response;
		HttpTasks tasks = new HttpTasks();
		String url = getHttpUrl(HttpConfigs.OWNER_INFO);
		response = tasks.post(url, map);
		return response;
	}

	public String monitorcameraList(Map map) throws IOException {
		// Same pass-through as ownerInfoFind, posted to the Monitor_List endpoint.
		String response;
		HttpTasks tasks = new HttpTasks();
		String url = getHttpUrl(HttpConfigs.Monitor_List);
		response = tasks.post(url, map);
		return response;
	}
}
