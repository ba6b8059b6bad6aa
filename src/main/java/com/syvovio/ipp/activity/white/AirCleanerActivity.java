/*
 * Controls one air purifier from an HTML page. onCreate matches the intent's device against the
 * online device set, loads the page, and once it finishes pushes the serial, any passed state
 * message and a state request. The page sends orders through onClikEvent, which forwards them as
 * JSON bytes to the matched device over SmartPJni, guarded by one pending-order flag and a
 * six-second timer. A report from the device clears the guard and is passed back to the page
 * through commonCallback_android; if the timer fires first, mhandler shows a failure toast. The
 * onHttpRequestError and onHttpRequestFailed callbacks for the listed events clear the guard too.
 */
package com.syvovio.ipp.activity.white;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvovio.clound.account.utils.LogUtil;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.bean.AirCleanerMsg;
import com.syvovio.ipp.activity.cmm.controller.AirCleanerController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.sight.SightController;
import com.syvovio.ipp.activity.sight.bean.SightExe;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.WhiteDeviceEvent;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp2.device.manager.IPPService;
import com.syvovio.smartp.Device;
import com.syvovio.smartp.SmartPJni;

import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AirCleanerActivity extends MyBaseActivity {
	private String TAG = AirCleanerActivity.class.getSimpleName(); 
	/**
	 * The ComDevice from the intent extra "DeviceItem"; its id is the serial used as every order's
	 * target and to filter incoming reports.
	 */
	private ComDevice device = null;
	/**
	 * The online Device whose sn equals that serial; stays null when none matches, and then
	 * controlDevice sends nothing.
	 */
	private Device mWDevice = null;
	private boolean aifFlag = true;
	/**
	 * Pending-order timeout, created by armOrderTimer and cancelled and nulled by stopTimer.
	 */
	private Timer timer;
	/**
	 * True while an order awaits a reply; while set, armOrderTimer refuses and new orders from the
	 * page are dropped.
	 */
	private boolean controlFlag=false;
	private int serviceid;
	private String devId;
	/**
	 * Built with no Looper during field setup, so it runs on the thread that creates the activity;
	 * the timer thread posts here so the toast and the guard reset happen there. Any message means
	 * the six-second timeout elapsed.
	 */
	private Handler mhandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			MyToast.makeText(getResources().getString(R.string.bd_contol_faild), true, true).show();
			AirCleanerActivity.this.controlFlag = false;
			stopTimer();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.device = (ComDevice)getIntent().getSerializableExtra("DeviceItem");
		// Optional state message, possibly null, replayed to the page once it has loaded.
		cleanerStateMsg = getIntent().getStringExtra("msg");

		// Without a device, device lookup, page loading and the page-load callbacks are all
		// skipped.
		if (device == null) {
			return;
		}
		LogUtils.d(TAG, "Amy sn:" + device.getComDeviceId());

		// Linear search by serial; the first device whose sn matches wins.
		Set<Device> dv = WhiteDeviceControl.getInstance().getOnlineWhiteDevices();
		if (dv != null && dv.size() > 0) {
			Iterator<Device> he = dv.iterator();
			Device d;
			while (he.hasNext()) {
				d = he.next();
				if (this.device.getComDeviceId().equals(d.sn)) {
					mWDevice = d;
					break;
				}
			}
		}
		else{
			MyToast.makeText(getResources().getString(R.string.device_off),true,true).show();
		}
		// DOM storage and the app cache, kept in the app's cache directory, are enabled before the
		// page loads.
		webView.getSettings().setDomStorageEnabled(true);
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		webView.getSettings().setAppCachePath(appCachePath);
		webView.getSettings().setAppCacheEnabled(true);
		webView.loadUrl("file:///android_asset/html/virtualdev/aiFreshener.html");
		webView.addJavascriptInterface(this, "myNative");
		// Once the page finishes loading, the serial and any passed state are delivered to it and
		// the current state is requested from the device.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The wait dialog shows on every page start and is dismissed in onPageFinished.
				showProgressDialog(getString(R.string.wait), true);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				dismissProgressDialog();
				JSONObject object = new JSONObject();
				try {
					object.put("devicesn", device.getComDeviceId());
					// The JSON travels as a quoted JS string, e.g. {"devicesn":"X"} becomes
					// "{\"devicesn\":\"X\"}", so the page receives a string it must parse.
					webView.loadUrl("javascript:commonCallback_android(" + toJsStringLiteral(object.toString()) + ")");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (cleanerStateMsg != null) {
					LogUtil.d(TAG, "---------deviceStateMsgis is is ----: " + cleanerStateMsg);
					webView.loadUrl("javascript:commonCallback_android(" + toJsStringLiteral(cleanerStateMsg) + ")");
				}
				// Asks the device for its current state; the reply arrives through
				// onCommandReceived.
				getAirCleanerState(device.getComDeviceId());
			}
		});
		
	}
	
	@Override
	@JavascriptInterface
	public void webViewBack() {
		finish();
	}

	@Override
	@JavascriptInterface
	public void onClikEvent(String jsonStr) throws JSONException {
		// With the network off, the page's event is dropped silently.
		if (!isNetworkOn()) {
			return;
		}
		LogUtil.d(TAG, "---------jsonStr----: " + jsonStr);
		if (TextUtils.isEmpty(jsonStr)) {
			return;
		}
		// nextValue decides the branch: an object is one order, an array is a pair; any other
		// value is ignored.
		Object json = new JSONTokener(jsonStr).nextValue();
		if (json instanceof JSONObject) {
			// A missing msgtype throws JSONException out of this method.
			String msgtype = ((JSONObject) json).getString("msgtype");
			if (msgtype.equals("order")) {
				AirCleanerMsg clearnerMsg = JsonUtil.fromJson(jsonStr, AirCleanerMsg.class);
				if (clearnerMsg != null) {
					// The target is always overwritten with this device's serial, whatever the
					// page sent.
					clearnerMsg.setTarget(device.getComDeviceId());
					LogUtil.d(TAG,
							"---------1111111111111111111111111----: "
									+ JsonUtil.toJson(clearnerMsg));
					// If an order is already pending, this one is dropped without sending.
					if (armOrderTimer()) {
						switch (clearnerMsg.getOrdercode()) {
						// Ordercode 1 is sent either way; an ordervalue of "1" is reported to
						// SightController as PurifierOn, anything else as PurifierOff.
						case 1:
							if (clearnerMsg.getOrdervalue().equals("1")) {
								controlDevice(JsonUtil.toJson(clearnerMsg));
								SightController.getInstance().reportControlForSight(
										AccountUtils.getInstance().getUserID(this),
										device.getComDeviceId(), 
										device.getComDeviceTypeId(),
										SightExe.PurifierOn.getExe());
							}else {
								controlDevice(JsonUtil.toJson(clearnerMsg));
								SightController.getInstance().reportControlForSight(
										AccountUtils.getInstance().getUserID(this),
										device.getComDeviceId(), 
										device.getComDeviceTypeId(),
										SightExe.PurifierOff.getExe());
							}
							break;
						case 1281:
							controlDevice(JsonUtil.toJson(clearnerMsg));
							break;
						case 1284:
							controlDevice(JsonUtil.toJson(clearnerMsg));
							break;
						case 1285:
							controlDevice(JsonUtil.toJson(clearnerMsg));
							break;
						case 1286:
							controlDevice(JsonUtil.toJson(clearnerMsg));
							break;
						case 1288:
							controlDevice(JsonUtil.toJson(clearnerMsg));
							break;
						case 1296:
							controlDevice(JsonUtil.toJson(clearnerMsg));
							break;
						default:
							break;
						}
					}

				}
			} else if (msgtype.equals("instantstatus")) {
				LogUtil.d(TAG, "获取设备状态");
			}
		} else if (json instanceof JSONArray) {
			// Sends the first two elements as a pair; fewer than two throws JSONException. The
			// order timer is armed as for a single order.
			JSONArray jArray = (JSONArray) json;
			JSONObject object1 = jArray.getJSONObject(0);
			JSONObject object2 = jArray.getJSONObject(1);
			String param1 = object1.toString();
			String param2 = object2.toString();
			AirCleanerMsg clearnerMsg1 = JsonUtil.fromJson(param1,
					AirCleanerMsg.class);
			AirCleanerMsg clearnerMsg2 = JsonUtil.fromJson(param2,
					AirCleanerMsg.class);
			clearnerMsg1.setTarget(device.getComDeviceId());
			clearnerMsg2.setTarget(device.getComDeviceId());
			LogUtil.d(TAG,
					"---------2222222222222222----: "
							+ JsonUtil.toJson(clearnerMsg2));
			if (armOrderTimer()) {
				controlDevice(JsonUtil.toJson(clearnerMsg1));
				controlDevice(JsonUtil.toJson(clearnerMsg2));
			}
		}
	}

	/**
	 * 获取当前AirCleanerActivity状态
	 */
	public void getCleanerSate() {
		// Builds the same instantstatus request as getAirCleanerState, but with devtype and type
		// as strings, and sends it through AirCleanerController under CLEANER_GET_STATE instead of
		// directly to mWDevice.
		JSONObject json=new JSONObject();
		try {
			json.put("target", device.getComDeviceId());
			json.put("devtype", "1281");
			json.put("ordertype", 0);
			json.put("ordercode", 1029);
			json.put("type", "769");
			json.put("msgtype", "instantstatus");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtils.e(TAG, "getCleanerSate::::::::::::::::::::::::" + json.toString());
		AirCleanerController.getInstance().control(WhiteDeviceEvent.CLEANER_GET_STATE,device.getComDeviceId(), json.toString());
	}
	
	/**
	 * 设备响应成功 *
	 */
	@Override
	protected void onHttpRequestSuccess(HttpRequestTask task) {
		super.onHttpRequestSuccess(task);
	}

	/**
	 * 设备响应错误 *
	 */
	@Override
	protected void onHttpRequestError(HttpRequestTask task) {
		super.onHttpRequestError(task);
		// For 52028 and the cleaner events, the guard is cleared and the error code picks the
		// toast; an Errcode not listed shows none, and other events only reach super.
		switch (task.getEvent()) {
		case 52028:
		case WhiteDeviceEvent.CLEANER_ON:
		case WhiteDeviceEvent.CLEANER_OFF:
		case WhiteDeviceEvent.CLEANER_GET_STATE:
		case WhiteDeviceEvent.CLEANER_SMART_MODE_ON:
		case WhiteDeviceEvent.CLEANER_SMART_MODE_OFF:
		case WhiteDeviceEvent.CLEANER_SLEEP_MODE_ON:
		case WhiteDeviceEvent.CLEANER_SLEEP_MODE_OFF:
		case WhiteDeviceEvent.CLEANER_ANION_ON:
		case WhiteDeviceEvent.CLEANER_ANION_OFF:
		case WhiteDeviceEvent.CLEANER_AIR_QUALITY_DETECTION_ON:
		case WhiteDeviceEvent.CLEANER_AIR_QUALITY_DETECTION_OFF:
		case WhiteDeviceEvent.CLEANER_TIMER_SHUTDOWN_ON:
		case WhiteDeviceEvent.CLEANER_TIMER_SHUTDOWN_OFF:
		case WhiteDeviceEvent.CLEANER_TIMER_SHUTDOWN_TIMESET:
		case WhiteDeviceEvent.CLEANER_WIND_SPEED:
			controlFlag = false;
			stopTimer();
			// For these events the task data is cast to IPPService.Errcode.
			IPPService.Errcode code = (IPPService.Errcode) task.getData();
			if (code.equals(IPPService.Errcode.NOT_EXIST)) {
				MyToast.makeText(getResources().getString(R.string.device_not_exist),true,true).show();
			} else if (code.equals(IPPService.Errcode.SEND_FAIL)) {
				MyToast.makeText(getResources().getString(R.string.send_command_failed),true,true).show();
			} else if (code.equals(IPPService.Errcode.TIMEOUT)) {
				MyToast.makeText(getResources().getString(R.string.device_no_response),true,true).show();
			} else if (code.equals(IPPService.Errcode.DISCONNECTED)) {
				MyToast.makeText(getResources().getString(R.string.app_disconnect),true,true).show();
			}
			break;

		}
	}

	/**
	 * 发送服务器访问失败 *
	 */
	@Override
	protected void onHttpRequestFailed(HttpRequestTask task) {
		super.onHttpRequestFailed(task);
		// For the same events as onHttpRequestError, the task data is an Integer return code,
		// which is only logged before the generic failure toast.
		switch (task.getEvent()) {
		case 52028:
		case WhiteDeviceEvent.CLEANER_ON:
		case WhiteDeviceEvent.CLEANER_OFF:
		case WhiteDeviceEvent.CLEANER_GET_STATE:
		case WhiteDeviceEvent.CLEANER_SMART_MODE_ON:
		case WhiteDeviceEvent.CLEANER_SMART_MODE_OFF:
		case WhiteDeviceEvent.CLEANER_SLEEP_MODE_ON:
		case WhiteDeviceEvent.CLEANER_SLEEP_MODE_OFF:
		case WhiteDeviceEvent.CLEANER_ANION_ON:
		case WhiteDeviceEvent.CLEANER_ANION_OFF:
		case WhiteDeviceEvent.CLEANER_AIR_QUALITY_DETECTION_ON:
		case WhiteDeviceEvent.CLEANER_AIR_QUALITY_DETECTION_OFF:
		case WhiteDeviceEvent.CLEANER_TIMER_SHUTDOWN_ON:
		case WhiteDeviceEvent.CLEANER_TIMER_SHUTDOWN_OFF:
		case WhiteDeviceEvent.CLEANER_TIMER_SHUTDOWN_TIMESET:
		case WhiteDeviceEvent.CLEANER_WIND_SPEED:
			controlFlag = false;
			stopTimer();
			int ret = (Integer) task.getData();
			LogUtils.d(TAG, "设备返回控制失败:" + "ret = " + ret);
			MyToast.makeText(getResources().getString(R.string.control_failed),true,true).show();
			break;

		}
	}


	private static String toJsStringLiteral(String value) {
		return JSONObject.quote(value)
				.replace("%", "\\u0025")
				.replace("\u2028", "\\u2028")
				.replace("\u2029", "\\u2029");
	}

	/**
	 * Arms the order timer and sets controlFlag together; returns false if an order is pending.
	 */
	private synchronized boolean armOrderTimer() {
		if (controlFlag) {
			return false;
		}
		// Each path that clears controlFlag also calls stopTimer, so no earlier timer is still
		// live when a new one is created here.
		timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				Message msg = new Message();
				mhandler.sendMessage(msg);
			}
		};
		// 1000 * 6 = 6000 ms; if no reply clears the guard by then, the task posts an empty
		// message to mhandler.
		timer.schedule(task, 1000 * 6);
		controlFlag = true;
		return true;
	}

	/**
	 * Nulls the timer and clears controlFlag so repeated calls are no-ops.
	 */
	private synchronized void stopTimer(){
		controlFlag = false;
		if(timer!=null){
			// Cancelling drops the scheduled task if it has not yet run and ends the timer's
			// thread.
			timer.cancel();
			timer=null;
		}
	}

	/**
	 * Sends the string's bytes in the platform default charset. When mWDevice is null nothing is
	 * sent, so an armed order times out after six seconds with the failure toast.
	 */
	private void controlDevice(String msg) {
		if (mWDevice != null) {
            SmartPJni.getInstance().managerSendCommand(mWDevice, msg.getBytes());
		}
	}
	
	/**
	 * 获取净化器状态
	 */
	private void getAirCleanerState(String target){
		// Uses fastjson with numeric devtype and type, then sends directly over SmartPJni.
		com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
		jsonObject.put("target", target);
		jsonObject.put("devtype", 1281);
		jsonObject.put("ordertype", 0);
		jsonObject.put("ordercode", 1029);
		jsonObject.put("type", 769);
		jsonObject.put("msgtype", "instantstatus");
		controlDevice(jsonObject.toJSONString());
	}
	
	/**
	 * Set from the intent extra "msg" in onCreate.
	 */
	private String cleanerStateMsg;
	
	@Override
	public void onCommandReceived(Device device, byte[] data) {
		super.onCommandReceived(device, data);
		// Reports from other devices are ignored.
		if(device.sn.equals(this.device.getComDeviceId())){
			LogUtils.d(TAG, "净化器数据上报=" + new String(data));
			// WebView calls must happen on the UI thread, so the work is posted there.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					try {
						// Any report from this device, including a reply to a state request,
						// counts as the answer to the pending order.
						controlFlag = false;
						stopTimer();
						// Non-JSON data throws and is caught; the guard has already been cleared.
						JSONObject jj = new JSONObject(new String(data));
						if (null != webView && jj != null) {
							webView.loadUrl("javascript:commonCallback_android(" + toJsStringLiteral(jj.toString()) + ")");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			
		}
	}
	
}
