/*
 * A web-page screen for one ComDevice: it loads a local HTML page, exposes a CHNative and itself
 * to the page's script, and drives the page by calling its init, alarm and updateUI functions.
 * Page actions arrive in onClikEvent as JSON with an "action" key and become requests through
 * ListControl or AFController. Replies come back through onHttpRequestSuccess, onHttpRequestFailed
 * and onHttpRequestError, keyed by the AlarmEvent code. The shared field onOff is set before its
 * request and reverted on failure, while isZigbeeStarted flips only on success.
 */
package com.syvovio.ipp.activity.suit;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.chmobile.intf.CHNative;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.CMMDatas;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp2.device.manager.IPPService;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkerHomeActivity extends MyBaseActivity {

	private final String TAG = LinkerHomeActivity.class.getSimpleName();

	/**
	 * Exposed to the page as "Native"; the activity itself is exposed as "myNative".
	 */
	private CHNative chNative;
	private int onOff = 1; // 0：关闭语音报警 1：打开语音报警

	/**
	 * Request code matched in onActivityResult to pick up the device returned by
	 * LinkerSettingActivity.
	 */
	private final int GO_SETUP = 293;

	/**
	 * Whether network joining is on. It flips after START_OR_STOP_ZIGBEE succeeds and is cleared
	 * by CLEAR_ZIGBEE_STATE.
	 */
	private boolean isZigbeeStarted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * Device shown on this screen, taken from the launch intent's "deviceItem" extra. The intent
	 * must carry it, since every handler uses it without a null check.
	 */
	private ComDevice deviceItem;

	/**
	 * Page calls are deferred to onPageFinished so that the script functions init() and alarm()
	 * exist when invoked.
	 */
	private void init() {
		deviceItem = (ComDevice) getIntent().getSerializableExtra("deviceItem");
		webView.loadUrl("file:///android_asset/html/suit/linker_home.html");
		chNative = new CHNative(this, webView);
		webView.addJavascriptInterface(chNative, "Native");
		webView.addJavascriptInterface(this, "myNative");
		webView.setWebViewClient(new CHWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Draws the page with the default onOff of 1 before the real switch state is
				// known. The GET_ALARM_SWITCH reply redraws it through initView.
				webView.loadUrl("javascript:(init(" + onOff + "," + deviceItem.isBinder() + "))");
				LogUtils.d(TAG, "DeviceStates=" + CMMDatas.getInstance().getLinkerAlarmMap(deviceItem.getComDeviceId()));
				// A stored value of 1 marks the device as alarming, so the page's alarm() is
				// called as well.
				if (CMMDatas.getInstance().getLinkerAlarmMap(deviceItem.getComDeviceId()) == 1) {
					webView.loadUrl("javascript:(alarm())");
				}
				showProgressDialog(getString(R.string.wait), true);
				// Fetches the real voice alarm switch. The reply lands under GET_ALARM_SWITCH in
				// the success or failure handlers.
				ListControl.getInstance(null).getSwitchState(
						AlarmEvent.GET_ALARM_SWITCH, deviceItem.getComDeviceId(), 1);
			}
		});
	}

	/**
	 * Redraws the page from the current onOff and binder flag, then calls alarm() again if
	 * CMMDatas still holds 1 for this device. Runs after each switch read or write succeeds.
	 */
	private void initView() {
		LogUtils.d(TAG, "onOff:" + onOff + ";deviceItem.isBinder():" + deviceItem.isBinder());
		webView.loadUrl("javascript:(init(" + onOff + "," + deviceItem.isBinder() + "))");
		if (CMMDatas.getInstance().getLinkerAlarmMap(deviceItem.getComDeviceId()) == 1) {
			webView.loadUrl("javascript:(alarm())");
		}
	}

	/**
	 * Called from page script with a string such as {"action":"voiceAlarmSwitch","onoff":0}. It
	 * does nothing when there is no network, when the string is not JSON, or when the action is
	 * unknown.
	 */
	@JavascriptInterface
	@Override
	public void onClikEvent(String msg) {
		if (!isNetworkOn()) {
			return;
		}
		LogUtils.i(TAG, "收到指令：" + msg);
		JSONObject json = parseJSONObject(msg);
		if (json != null) {
			String action = json.optString("action");
			switch (action) {
			case "voiceAlarmSwitch":
				try {
					String deviceId = deviceItem.getComDeviceId();
					// onOff takes the requested value before the request is sent, so on failure
					// it is set back to the prior state.
					onOff = json.getInt("onoff");
					String str = onOff == 1 ? getString(R.string.enable) : getString(R.string.disable);
					showProgressDialog(str + getString(R.string.voice_alarming), false);
					// The success branch does not read a value from the reply; it takes onOff as
					// already set here.
					ListControl.getInstance(null).setAlarmSwitch(AlarmEvent.SET_ALARM_SWITCH, deviceId,
							1, onOff);
				} catch (Exception e) {
					// A missing or non-integer "onoff" throws before the assignment, so no request
					// is sent and onOff keeps its old value.
					e.printStackTrace();
				}
				break;
			case "stop":
				// 停止本次语音报警
				if (onOff == 1) {
					String content = getString(R.string.stop_alarm);
					showProgressDialog(content, true);
					AFController.getInstance().setVoiceAlarmStopOnce(AlarmEvent.SET_ALARM_STOP_ONCE,
							deviceItem.getComDeviceId(), deviceItem.getProductid(), ServiceEvent.STOP_VOICE_ONCE);
				} else {
					MyToast.makeText(getResources().getString(R.string.voice_switch_closed), true, true).show();
				}
				break;
			case "setup":
				Intent intent = new Intent(LinkerHomeActivity.this, LinkerSettingActivity.class);
				intent.putExtra("data", deviceItem);
				startActivityForResult(intent, GO_SETUP);
				break;
			case "zuwang":
				showProgressDialog(getString(R.string.wait), true);
				// Asks for the opposite of the current mode. The flag itself changes only when the
				// success reply arrives.
				AFController.getInstance().startOrStopZigbee(AlarmEvent.START_OR_STOP_ZIGBEE,
						deviceItem.getComDeviceId(), !isZigbeeStarted, ServiceEvent.START_OR_STOP_ZIGBEE);
				break;
			}
		}
	}

	@Override
	protected void onHttpRequestSuccess(HttpRequestTask event) {
		super.onHttpRequestSuccess(event);
		int type = event.getEvent();
		switch (type) {
		case AlarmEvent.GET_ALARM_SWITCH:
			dismissProgressDialog();
			// The GET_ALARM_SWITCH reply data must be an Integer, or this cast throws.
			onOff = (Integer) event.getData();
			LogUtils.d("", "Amy result--->" + onOff);
			initView();
			break;
		case AlarmEvent.SET_ALARM_SWITCH:
			dismissProgressDialog();
			// Stores the confirmed switch value in DeviceController under this device id.
			DeviceController.getInstance().setDeviceOnOff(deviceItem.getComDeviceId(), onOff);
			initView();
			break;
		case AlarmEvent.SET_ALARM_STOP_ONCE:
			dismissProgressDialog();
			break;
		case AlarmEvent.START_OR_STOP_ZIGBEE:
			dismissProgressDialog();
			isZigbeeStarted = !isZigbeeStarted;
			webView.loadUrl("javascript:(updateUI(" + isZigbeeStarted + "))");
			if (isZigbeeStarted) {
				// Turning joining on passes 600000 ms, ten minutes, with CLEAR_ZIGBEE_STATE. When
				// that event succeeds, the flag and the page return to off without another user
				// action.
				AFController.getInstance().clearZigbeeState(AlarmEvent.CLEAR_ZIGBEE_STATE,
						600000L);
			}
			break;
		case AlarmEvent.CLEAR_ZIGBEE_STATE:
			LogUtils.d("", "Amy CLEAR_ZIGBEE_STATE");
			isZigbeeStarted = false;
			webView.loadUrl("javascript:(updateUI(" + isZigbeeStarted + "))");
			break;
		}
	}

	@Override
	protected void onHttpRequestFailed(HttpRequestTask event) {
		super.onHttpRequestFailed(event);
		handleFailed(event);
	}

	@Override
	protected void onHttpRequestError(HttpRequestTask errorEvent) {
		super.onHttpRequestError(errorEvent);
		handleError(errorEvent);
	}

	// 收到消息通知后刷新设备的状态
	@Override
	protected void onMessageNotify(int what, HttpRequestTask event) {
		super.onMessageNotify(what, event);
		int messageType = event.getEvent();
		switch (messageType) {
		case MsgWhat.REPORT_ALARM_STATUS:
			// Copies the stored alarm state onto deviceItem, so the getDeviceStates checks in the
			// failure handlers see the latest value.
			int state = CMMDatas.getInstance().getLinkerAlarmMap(deviceItem.getComDeviceId());
			deviceItem.setDeviceStates(state);
			if (state == 1) {
				webView.loadUrl("javascript:(alarm())");
			} else {
				// For any state other than 1, the page is redrawn through init instead of alarm().
				webView.loadUrl("javascript:(init(" + onOff + "," + deviceItem.isBinder() + "))");
			}
			break;
		}
	}

	// 处理失败请求
	private void handleFailed(HttpRequestTask event) {
		// Failures are dropped while the activity is not showing, so no toast or page call happens
		// in the background.
		if (mActivityShowing) {
			dismissProgressDialog();
			int type = event.getEvent();
			switch (type) {
			case AlarmEvent.GET_ALARM_SWITCH:
				dismissProgressDialog();
				String msg_1 = getString(R.string.init_failed);
				MyToast.makeText(msg_1, true, true).show();
				break;
			case AlarmEvent.SET_ALARM_SWITCH:
				dismissProgressDialog();
				// onOff holds the rejected value, so it is set back to the previous switch state
				// before the page is redrawn.
				onOff = onOff == 1 ? 0 : 1;
				webView.loadUrl("javascript:(init(" + onOff + "," + deviceItem.isBinder() + "))");
				// Reads deviceItem's own state rather than CMMDatas as initView does. The two
				// agree once onMessageNotify has copied one into the other.
				if (deviceItem.getDeviceStates() == 1) {
					webView.loadUrl("javascript:(alarm())");
				}
				String msg_2 = getString(R.string.handle_failed);
				MyToast.makeText(msg_2, true, true).show();
				break;
			case AlarmEvent.SET_ALARM_STOP_ONCE:
			case AlarmEvent.START_OR_STOP_ZIGBEE:
				dismissProgressDialog();
				// For these events the data is the device's integer return code, which is only
				// logged.
				int failRet = (Integer) event.getData();
				LogUtils.d(TAG, "设备返回控制失败:ret = " + failRet);
				String msg = getString(R.string.control_failed);
				MyToast.makeText(msg, true, true).show();
				break;
			}
		}
	}

	private void handleError(HttpRequestTask event) {
		// Same shape as handleFailed, except that stop-once and zigbee errors carry an
		// IPPService.Errcode mapped to a toast. Any other code shows nothing.
		if (mActivityShowing) {
			dismissProgressDialog();
			String msg = "";
			int type = event.getEvent();
			switch (type) {
			case AlarmEvent.GET_ALARM_SWITCH:
				dismissProgressDialog();
				msg = getString(R.string.init_failed);
				MyToast.makeText(msg, true, true).show();
				break;
			case AlarmEvent.SET_ALARM_SWITCH:
				dismissProgressDialog();
				// Reverts onOff the same way handleFailed does, for example 0 back to 1.
				onOff = onOff == 1 ? 0 : 1;
				webView.loadUrl("javascript:(init(" + onOff + "," + deviceItem.isBinder() + "))");
				if (deviceItem.getDeviceStates() == 1) {
					webView.loadUrl("javascript:(alarm())");
				}
				msg = getString(R.string.handle_failed);
				MyToast.makeText(msg, true, true).show();
				break;
			case AlarmEvent.SET_ALARM_STOP_ONCE:
			case AlarmEvent.START_OR_STOP_ZIGBEE:
				dismissProgressDialog();
				IPPService.Errcode errCode = (IPPService.Errcode) event.getData();
				if (errCode.equals(IPPService.Errcode.NOT_EXIST)) {
					msg = getString(R.string.device_not_exist);
					MyToast.makeText(msg, true, true).show();
				} else if (errCode.equals(IPPService.Errcode.SEND_FAIL)) {
					msg = getString(R.string.send_command_failed);
					MyToast.makeText(msg, true, true).show();
				} else if (errCode.equals(IPPService.Errcode.TIMEOUT)) {
					msg = getString(R.string.device_no_response);
					MyToast.makeText(msg, true, true).show();
				} else if (errCode.equals(IPPService.Errcode.DISCONNECTED)) {
					msg = getString(R.string.app_disconnect);
					MyToast.makeText(msg, true, true).show();
				}
				break;
			}
		}
	}

	/**
	 * Returns null for a null message or for text that is not a JSON object; onClikEvent then
	 * ignores it.
	 */
	private JSONObject parseJSONObject(String message) {
		if (message == null) {
			return null;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(message);
		} catch (JSONException e) {
			LogUtils.e(TAG, "指令错误" + e.getMessage());
		}
		return jsonObject;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result from the setup screen replaces deviceItem, and the page is not
		// redrawn here.
		if (requestCode == GO_SETUP && resultCode == RESULT_OK) {
			Serializable s = data.getSerializableExtra("item");
			if (s != null && s instanceof ComDevice) {
				deviceItem = (ComDevice) s;
			}
		}
	}

}
