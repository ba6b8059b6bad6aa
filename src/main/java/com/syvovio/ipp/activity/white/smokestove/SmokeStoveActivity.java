/*
 * Runs a web page that controls a cooking appliance with a smoke section and left and right
 * stoves: taps on the page become fixed command texts sent to the device, and the device's state
 * reports are pushed back into the page. onCreate finds the online Device whose serial matches the
 * ComDevice from the intent, loads the page and registers this activity as "myNative". The page
 * calls onClikEvent with a JSON eventId, which either shows a progress dialog and calls
 * controlDevice, or opens IntelligentCookingActivity for one stove. Replies arrive in
 * onCommandReceived, which closes the dialog and passes the text to updateUi on the UI thread.
 * updateUi decodes the hex-text frame into a flat JSON object and hands it to the page through a
 * javascript: URL.
 */
package com.syvovio.ipp.activity.white.smokestove;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.clound.account.utils.LogUtil;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.white.WhiteDeviceControl;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.smartp.Device;
import com.syvovio.smartp.SmartPJni;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SmokeStoveActivity extends MyBaseActivity{

	private static final String TAG = SmokeStoveActivity.class.getSimpleName();
	/**
	 * The online Device whose sn equals the intent's device id; it stays null when nothing
	 * matches, and then controlDevice sends nothing and onPageFinished skips the state request.
	 */
	private Device mWDevice = null;
	/**
	 * Read from the "DeviceItem" extra; its id is matched against device serials in onCreate and
	 * onCommandReceived, and the object is forwarded to IntelligentCookingActivity.
	 */
	private ComDevice mComDevice;
	private String devId;
	private String model;
	private int serviceid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mComDevice must be present: the matching loop below calls getComDeviceId on it whenever
		// any device is online.
		mComDevice = (ComDevice) this.getIntent().getSerializableExtra(
				"DeviceItem");
		Set<Device> whiteDevices = WhiteDeviceControl.getInstance()
				.getOnlineWhiteDevices();
		// The toast appears only when no device is online at all; if devices are online but none
		// matches, mWDevice stays null with no message.
		if (null != whiteDevices && whiteDevices.size() > 0) {
			// Linear scan over the online set; the first device whose serial equals the id wins.
			for (Device device : whiteDevices) {
				if (mComDevice.getComDeviceId().equals(device.sn)) {
					mWDevice = device;
					break;
				}

			}
		} else {
			MyToast.makeText(getResources().getString(R.string.device_off), true, true).show();
		}
		model = getIntent().getStringExtra("");
		webView.loadUrl("file:///android_asset/html/yanZao/index.html");//加载js调用页面
		// "myNative" is the name the page uses to reach onClikEvent; only methods marked
		// @JavascriptInterface are callable from the page.
		webView.addJavascriptInterface(this, "myNative");//注册给JS调用的native对象
		webView.setWebViewClient(new CHWebViewClient() {

			@Override
			public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
				super.onPageStarted(webView, s, bitmap);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Asks an online stove for a full state report each time the page has loaded. The
				// reply reaches onCommandReceived, which closes this dialog and fills the page.
				if (mWDevice != null && mComDevice!=null && mComDevice.getComDeviceId() != null) {
					showProgressDialog("",true);
					controlDevice("getState");
				}
			}
		});
	}

	/**
	 * Parses jsonStr and dispatches on its eventId; malformed JSON throws JSONException back to
	 * the page bridge. optString yields "" for a missing key, which matches no case, and any
	 * unknown id is ignored.
	 */
	@Override
	@JavascriptInterface
	public void onClikEvent(String jsonStr) throws JSONException{
		if (jsonStr == null || mComDevice == null) {
			return;
		}
		LogUtils.d(TAG, "jsonStr=" + jsonStr);
		JSONObject jsonObject =  new JSONObject(jsonStr);
		String eventId = jsonObject.optString("eventId");
		if (eventId != null) {
			switch (eventId) {
				case "goBack":
					finish();
					break;
				// Each device event shows the progress dialog and then sends the order of the same
				// name; the dialog is closed in onCommandReceived when a reply arrives.
				case "openZhaoMing":
					showProgressDialog("", true);
					controlDevice("openZhaoMing");
					break;
				case "closeZhaoMing":
					showProgressDialog("", true);
					controlDevice("closeZhaoMing");
					break;
				case "openFengDong":
					showProgressDialog("", true);
					controlDevice("openFengDong");
					break;
				case "closeFengDong":
					showProgressDialog("", true);
					controlDevice("closeFengDong");
					break;
				case "openFengLi":
					showProgressDialog("", true);
					controlDevice("openFengLi");
					break;
				case "closeFengLi":
					showProgressDialog("",true);
					controlDevice("closeFengLi");
					break;
				case "fengLiYiJi":
					showProgressDialog("", true);
					controlDevice("fengLiYiJi");
					break;
				case "fengLiErJi":
					showProgressDialog("", true);
					controlDevice("fengLiErJi");
					break;
				case "fengLiSanJi":
					showProgressDialog("",true);
					controlDevice("fengLiSanJi");
					break;
				// Opens the cooking screen for the left stove without sending any command or
				// showing a dialog; the right-stove branch differs only in StoveType "right".
				case "openZhiNengYanZaoLeft":
					Intent intentLeft = new Intent();
					intentLeft.putExtra("WhiteDevice", mWDevice);
					intentLeft.putExtra("DeviceItem", mComDevice);
					intentLeft.putExtra("StoveType", "left");
					intentLeft.setClass(this, IntelligentCookingActivity.class);
					startActivity(intentLeft);
					break;
				case "openZhiNengYanZaoRight":
					Intent intentRight = new Intent();
					intentRight.putExtra("WhiteDevice", mWDevice);
					intentRight.putExtra("DeviceItem", mComDevice);
					intentRight.putExtra("StoveType", "right");
					intentRight.setClass(this, IntelligentCookingActivity.class);
					startActivity(intentRight);
					break;
				// Levels 0 to 5 for each stove map one-to-one onto the level orders in
				// controlDevice.
				case "yanZaoLeftLevel_0":
					showProgressDialog("",true);
					controlDevice("yanZaoLeftLevel_0");
					break;
				case "yanZaoLeftLevel_1":
					showProgressDialog("",true);
					controlDevice("yanZaoLeftLevel_1");
					break;
				case "yanZaoLeftLevel_2":
					showProgressDialog("",true);
					controlDevice("yanZaoLeftLevel_2");
					break;
				case "yanZaoLeftLevel_3":
					showProgressDialog("",true);
					controlDevice("yanZaoLeftLevel_3");
					break;
				case "yanZaoLeftLevel_4":
					showProgressDialog("",true);
					controlDevice("yanZaoLeftLevel_4");
					break;
				case "yanZaoLeftLevel_5":
					showProgressDialog("",true);
					controlDevice("yanZaoLeftLevel_5");
					break;
				case "yanZaoRightLevel_0":
					showProgressDialog("",true);
					controlDevice("yanZaoRightLevel_0");
					break;
				case "yanZaoRightLevel_1":
					showProgressDialog("",true);
					controlDevice("yanZaoRightLevel_1");
					break;
				case "yanZaoRightLevel_2":
					showProgressDialog("",true);
					controlDevice("yanZaoRightLevel_2");
					break;
				case "yanZaoRightLevel_3":
					showProgressDialog("",true);
					controlDevice("yanZaoRightLevel_3");
					break;
				case "yanZaoRightLevel_4":
					showProgressDialog("",true);
					controlDevice("yanZaoRightLevel_4");
					break;
				case "yanZaoRightLevel_5":
					showProgressDialog("",true);
					controlDevice("yanZaoRightLevel_5");
					break;
				// Cancels smart cooking on one stove; the reply's state report then clears the
				// page's cooking flags.
				case "leftStoveSmartCookingCancel":
					showProgressDialog("",true);
					controlDevice("leftStoveSmartCookingCancel");
					break;
				case "rightStoveSmartCookingCancel":
					showProgressDialog("",true);
					controlDevice("rightStoveSmartCookingCancel");
					break;
			}
		}
	}

	/**
	 * 更新UI
	 */
	public void updateUi(String whiteDeviceMsg) {
		// whiteDeviceMsg is the reply as text with two hex digits per byte, so the character
		// ranges below are byte offsets times two; e.g. chars 18 to 20 hold byte 9.
		LogUtil.d(TAG, "---------whiteDeviceMsg----: " + whiteDeviceMsg);
		// Text shorter than four characters throws StringIndexOutOfBoundsException here.
		String head = whiteDeviceMsg.substring(0, 4);
		LogUtil.d(TAG, "---------head----: " + head);
		// Only frames starting with "0801" are decoded; any other frame returns without touching
		// the page.
		if (head == null || !head.equals("0801")) {//  判断命令帧的head
			return;
		}
		// 62 characters covers the farthest field read, chars 58 to 62.
		if (whiteDeviceMsg.length() < 62) {
			return;
		}
		String smokePowerState;
		String smokeLightState;
		String windBySmokeSate;
		String leftSmokeWindLevel;
		String leftStovePowerState;
		String leftStoveIsForbidMCU;
		String leftStoveHasCookbook;
		String leftStoveTiming1PowerLevel;
		String leftStoveTiming2PowerLevel;
		String leftStoveTiming3PowerLevel;
		String rightStoveTiming1PowerLevel;
		String rightStoveTiming2PowerLevel;
		String rightStoveTiming3PowerLevel;
		String leftStoveTiming1;
		String leftStoveTiming2;
		String leftStoveTiming3;
		String leftStoveTimingPowerOff;
		String leftStoveBurningTime;
		String leftStovePowerLevel;
		String rightSmokeWindLevel;
		String rightStovePowerState;
		String rightStoveIsForbidMCU;
		String rightStoveHasCookbook;
		String rightStoveTiming1;
		String rightStoveTiming2;
		String rightStoveTiming3;
		String rightStoveTimingPowerOff;
		String rightStoveBurningTime;
		String rightStovePowerLevel;
		// The byte's binary string is re-read as a decimal number and zero-padded to eight digits,
		// so index 0 is bit 7 and index 7 is bit 0. Example: "05" gives 5, then "101", then 101,
		// then "00000101".
		Integer dataInt1 = Integer.parseInt(whiteDeviceMsg.substring(18, 20), 16);
		LogUtil.d(TAG, "---------dataInt1----: " + dataInt1);
		String binaryString1 = Integer.toBinaryString(dataInt1);//  转换成二进制字符串
		String state1 = String.format("%08d", Integer.parseInt(binaryString1));// 补足8位
		LogUtil.d(TAG, "---------state1----: " + state1);
		// Index 7 is bit 0 (smoke power), index 6 is bit 1 (light) and index 4 is bit 3.
		smokePowerState = state1.substring(7, 8);
		LogUtil.d(TAG, "---------smokePowerState----: " + smokePowerState);
		smokeLightState = state1.substring(6, 7);
		LogUtil.d(TAG, "---------smokeLightState----: " + smokeLightState);
		windBySmokeSate = state1.substring(4, 5);
		LogUtil.d(TAG, "---------windBySmokeSate----: " + windBySmokeSate);


		Integer dataInt2 = Integer.parseInt(whiteDeviceMsg.substring(20, 22), 16);//  转换成十进制
		LogUtil.d(TAG, "---------dataInt2----: " + dataInt2);
		String binaryString2 = Integer.toBinaryString(dataInt2);//  转换成二进制字符串
		String state2 = String.format("%08d", Integer.parseInt(binaryString2));// 补足8位
		LogUtil.d(TAG, "---------state2----: " + state2);
		// Reversing puts bit i at index i, so the substrings below take bits by their number.
		String reverseState2 = new StringBuffer(state2).reverse().toString();
		LogUtil.d(TAG, "---------reverseState2----: " + reverseState2);
		// Bits 0 and 1 read as bit 0 then bit 1; swapping "01" and "10" rewrites them bit 1 first,
		// while "00" and "11" read the same either way. Example: byte 0x01 gives "10000000", so
		// "10" becomes "01".
		leftSmokeWindLevel = reverseState2.substring(0, 2);
		if (leftSmokeWindLevel.equals("01")) {
			leftSmokeWindLevel = "10";
		} else if (leftSmokeWindLevel.equals("10")) {
			leftSmokeWindLevel = "01";
		}
		LogUtil.d(TAG, "---------leftSmokeWindLevel----: " + leftSmokeWindLevel);
		// The six timing power levels are kept as raw two-character hex, not converted.
		leftStoveTiming1PowerLevel = whiteDeviceMsg.substring(28, 30);
		LogUtil.d(TAG, "---------leftStoveTiming1PowerLevel----: " + leftStoveTiming1PowerLevel);
		leftStoveTiming2PowerLevel = whiteDeviceMsg.substring(30, 32);
		LogUtil.d(TAG, "---------leftStoveTiming2PowerLevel----: " + leftStoveTiming2PowerLevel);
		leftStoveTiming3PowerLevel = whiteDeviceMsg.substring(32, 34);
		LogUtil.d(TAG, "---------leftStoveTiming3PowerLevel----: " + leftStoveTiming3PowerLevel);
		rightStoveTiming1PowerLevel = whiteDeviceMsg.substring(46, 48);
		LogUtil.d(TAG, "---------rightStoveTiming1PowerLevel----: " + rightStoveTiming1PowerLevel);
		rightStoveTiming2PowerLevel = whiteDeviceMsg.substring(48, 50);
		LogUtil.d(TAG, "---------rightStoveTiming2PowerLevel----: " + rightStoveTiming2PowerLevel);
		rightStoveTiming3PowerLevel = whiteDeviceMsg.substring(50, 52);
		LogUtil.d(TAG, "---------rightStoveTiming3PowerLevel----: " + rightStoveTiming3PowerLevel);

		// A stove counts as smart cooking ("1") when any of its three timing power levels is not
		// "00".
		String leftStoveIntelligentCookingState = "0";
		String rightStoveIntelligentCookingState = "0";
		if (!leftStoveTiming1PowerLevel.equals("00") || !leftStoveTiming2PowerLevel.equals("00") || !leftStoveTiming3PowerLevel.equals("00")) {
			leftStoveIntelligentCookingState = "1";
		}
		if (!rightStoveTiming1PowerLevel.equals("00") || !rightStoveTiming2PowerLevel.equals("00") || !rightStoveTiming3PowerLevel.equals("00")) {
			rightStoveIntelligentCookingState = "1";
		}

		// Bits 3, 4 and 5 in that order; three patterns are rewritten in reversed order, and
		// "000", "010", "011", "101" and "111" pass through as read. Example: bits 3 and 4 set,
		// bit 5 clear gives "110", sent as "011".
		leftStovePowerLevel = reverseState2.substring(3, 6);
		if (leftStovePowerLevel.equals("110")) {
			leftStovePowerLevel = "011";
		} else if (leftStovePowerLevel.equals("100")) {
			leftStovePowerLevel = "001";
		} else if (leftStovePowerLevel.equals("001")) {
			leftStovePowerLevel = "100";
		}
		LogUtil.d(TAG, "---------leftStovePowerLevel----: " + leftStovePowerLevel);
		// The stove reports on when its power level is nonzero or smart cooking is active; e.g.
		// level "000" with timing 1 power "02" still gives "1".
		leftStovePowerState = "0";
		if (!leftStovePowerLevel.equals("000") || !leftStoveIntelligentCookingState.equals("0")) {
			leftStovePowerState = "1";
			LogUtil.d(TAG, "---------leftStovePowerState----: " + leftStovePowerState);
		}
		// Bits 6 and 7 of the same byte.
		leftStoveIsForbidMCU = reverseState2.substring(6, 7);
		LogUtil.d(TAG, "---------leftStoveIsForbidMCU----: " + leftStoveIsForbidMCU);
		leftStoveHasCookbook = reverseState2.substring(7, 8);
		LogUtil.d(TAG, "---------leftStoveHasCookbook----: " + leftStoveHasCookbook);
		// Left timing, timed power-off and burning time are raw hex pairs from chars 22 to 28 and
		// 34 to 38.
		leftStoveTiming1 = whiteDeviceMsg.substring(22, 24);
		LogUtil.d(TAG, "---------leftStoveTiming1----: " + leftStoveTiming1);
		leftStoveTiming2 = whiteDeviceMsg.substring(24, 26);
		LogUtil.d(TAG, "---------leftStoveTiming2----: " + leftStoveTiming2);
		leftStoveTiming3 = whiteDeviceMsg.substring(26, 28);
		LogUtil.d(TAG, "---------leftStoveTiming3----: " + leftStoveTiming3);
		leftStoveTimingPowerOff = whiteDeviceMsg.substring(34, 36);
		LogUtil.d(TAG, "---------leftStoveTimingPowerOff----: " + leftStoveTimingPowerOff);
		leftStoveBurningTime = whiteDeviceMsg.substring(36, 38);
		LogUtil.d(TAG, "---------leftStoveBurningTime----: " + leftStoveBurningTime);


		// The byte at chars 38 to 40 is decoded exactly like the second byte, but for the right
		// stove.
		Integer dataInt3 = Integer.parseInt(whiteDeviceMsg.substring(38, 40), 16);//  转换成十进制
		LogUtil.d(TAG, "---------dataInt3----: " + dataInt3);
		String binaryString3 = Integer.toBinaryString(dataInt3);//  转换成二进制字符串
		String state3 = String.format("%08d", Integer.parseInt(binaryString3));// 补足8位
		LogUtil.d(TAG, "---------state3----: " + state3);
		String reverseState3 = new StringBuffer(state3).reverse().toString();
		LogUtil.d(TAG, "---------reverseState3----: " + reverseState3);
		// Bits 0 and 1, swapped into bit 1 first like the left value.
		rightSmokeWindLevel = reverseState3.substring(0, 2);
		if (rightSmokeWindLevel.equals("01")) {
			rightSmokeWindLevel = "10";
		} else if (rightSmokeWindLevel.equals("10")) {
			rightSmokeWindLevel = "01";
		}
		LogUtil.d(TAG, "---------rightSmokeWindLevel----: " + rightSmokeWindLevel);

		// Same bit 3 to 5 rewriting as the left power level.
		rightStovePowerLevel = reverseState3.substring(3, 6);
		if (rightStovePowerLevel.equals("110")) {
			rightStovePowerLevel = "011";
		} else if (rightStovePowerLevel.equals("100")) {
			rightStovePowerLevel = "001";
		} else if (rightStovePowerLevel.equals("001")) {
			rightStovePowerLevel = "100";
		}
		LogUtil.d(TAG, "---------rightStovePowerLevel----: " + rightStovePowerLevel);
		rightStovePowerState = "0";
		if (!rightStovePowerLevel.equals("000") || !rightStoveIntelligentCookingState.equals("0")) {
			rightStovePowerState = "1";
			LogUtil.d(TAG, "---------rightStovePowerState----: " + rightStovePowerState);
		}
		rightStoveIsForbidMCU = reverseState3.substring(6, 7);
		LogUtil.d(TAG, "---------rightStoveIsForbidMCU----: " + rightStoveIsForbidMCU);
		rightStoveHasCookbook = reverseState3.substring(7, 8);
		LogUtil.d(TAG, "---------rightStoveHasCookbook----: " + rightStoveHasCookbook);
		// Right raw fields come from chars 40 to 46 and 52 to 56.
		rightStoveTiming1 = whiteDeviceMsg.substring(40, 42);
		LogUtil.d(TAG, "---------rightStoveTiming1----: " + rightStoveTiming1);
		rightStoveTiming2 = whiteDeviceMsg.substring(42, 44);
		LogUtil.d(TAG, "---------rightStoveTiming2----: " + rightStoveTiming2);
		rightStoveTiming3 = whiteDeviceMsg.substring(44, 46);
		LogUtil.d(TAG, "---------rightStoveTiming3----: " + rightStoveTiming3);
		rightStoveTimingPowerOff = whiteDeviceMsg.substring(52, 54);
		LogUtil.d(TAG, "---------rightStoveTimingPowerOffTime----: " + rightStoveTimingPowerOff);
		rightStoveBurningTime = whiteDeviceMsg.substring(54, 56);
		LogUtil.d(TAG, "---------rightStoveBurningTime----: " + rightStoveBurningTime);



		// Like every parseInt here, a non-hex character throws NumberFormatException out of
		// updateUi, so the page keeps its previous state.
		Integer dataInt4 = Integer.parseInt(whiteDeviceMsg.substring(58, 62), 16);//  转换成十进制
		JSONObject jsonObjectMsg = new JSONObject();
		// All values are Strings; if a put does throw, the partly filled object is still sent.
		try {
			jsonObjectMsg.put("SmokePowerState", smokePowerState);
			jsonObjectMsg.put("SmokeLightState", smokeLightState);
			jsonObjectMsg.put("WindBySmokeSate", windBySmokeSate);
			jsonObjectMsg.put("LeftSmokeWindLevel", leftSmokeWindLevel);
			jsonObjectMsg.put("LeftStovePowerState", leftStovePowerState);
			jsonObjectMsg.put("LeftStovePowerLevel", leftStovePowerLevel);
			jsonObjectMsg.put("LeftStoveIsForbidMCU", leftStoveIsForbidMCU);
			jsonObjectMsg.put("LeftStoveHasCookbook", leftStoveHasCookbook);
			jsonObjectMsg.put("LeftStoveTiming1", leftStoveTiming1);
			jsonObjectMsg.put("LeftStoveTiming2", leftStoveTiming2);
			jsonObjectMsg.put("LeftStoveTiming3", leftStoveTiming3);
			jsonObjectMsg.put("LeftStoveTiming1PowerLevel", leftStoveTiming1PowerLevel);
			jsonObjectMsg.put("LeftStoveTiming2PowerLevel", leftStoveTiming2PowerLevel);
			jsonObjectMsg.put("LeftStoveTiming3PowerLevel", leftStoveTiming3PowerLevel);
			jsonObjectMsg.put("LeftStoveTimingPowerOffTime", leftStoveTimingPowerOff);
			jsonObjectMsg.put("LeftStoveBurningTime", leftStoveBurningTime);
			jsonObjectMsg.put("RightSmokeWindLevel", rightSmokeWindLevel);
			jsonObjectMsg.put("RightStovePowerState", rightStovePowerState);
			jsonObjectMsg.put("RightStovePowerLevel", rightStovePowerLevel);
			jsonObjectMsg.put("RightStoveIsForbidMCU", rightStoveIsForbidMCU);
			jsonObjectMsg.put("RightStoveHasCookbook", rightStoveHasCookbook);
			jsonObjectMsg.put("RightStoveTiming1", rightStoveTiming1);
			jsonObjectMsg.put("RightStoveTiming2", rightStoveTiming2);
			jsonObjectMsg.put("RightStoveTiming3", rightStoveTiming3);
			jsonObjectMsg.put("RightStoveTiming1PowerLevel", rightStoveTiming1PowerLevel);
			jsonObjectMsg.put("RightStoveTiming2PowerLevel", rightStoveTiming2PowerLevel);
			jsonObjectMsg.put("RightStoveTiming3PowerLevel", rightStoveTiming3PowerLevel);
			jsonObjectMsg.put("RightStoveTimingPowerOffTime", rightStoveTimingPowerOff);
			jsonObjectMsg.put("RightStoveBurningTime", rightStoveBurningTime);
			jsonObjectMsg.put("LeftStoveIntelligentCookingState", leftStoveIntelligentCookingState);
			jsonObjectMsg.put("RightStoveIntelligentCookingState", rightStoveIntelligentCookingState);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.d(TAG, "msg: " + jsonObjectMsg.toString());
		// 转义后放入JS单引号字符串
		final String info = jsonObjectMsg.toString().replace("\\", "\\\\").replace("'", "\\'");
		// runOnUiThread runs the task at once when already on the UI thread, as it is when called
		// from onCommandReceived; WebView calls must happen on that thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (webView != null){
					// The javascript: URL calls the page's vue.set with the JSON text as a
					// single-quoted string.
					webView.loadUrl("javascript:vue.set('" + info + "')");
				}
			}
		});
	}

	/**
	 * 对设备控制的方法
	 * @param order   操作命令
	 */
	private void controlDevice(String order) {
		// With no device nothing is sent, though the caller has already shown the dialog.
		if (mWDevice == null)
			return;
		// Each order maps to one fixed command text and unknown orders send nothing. getBytes
		// sends the encoded characters of the text, not the binary values the hex digits spell,
		// matching the text form updateUi expects in replies.
		switch (order) {
			case "getState":
				// The reply to this request is the state frame that updateUi decodes to fill the
				// page.
				SmartPJni.getInstance().managerSendCommand(mWDevice, "0801000400FF03184514000400000000".getBytes()); // 获取当前状态
				break;
			case "openZhaoMing":
				SmartPJni.getInstance().managerSendCommand(mWDevice, "080100020005030a2416000400000001".getBytes()); // 开照明
				break;
			case "closeZhaoMing":
				SmartPJni.getInstance().managerSendCommand(mWDevice, "080100020005030b120d000400000000".getBytes()); // 关照明
				break;
			case "openFengDong":
				SmartPJni.getInstance().managerSendCommand(mWDevice, "080100020006030d0e0a000400000001".getBytes());
				break;
			case "closeFengDong":
				SmartPJni.getInstance().managerSendCommand(mWDevice, "080100020006030d0c19000400000000".getBytes());
				break;
			case "openFengLi":
				SmartPJni.getInstance().managerSendCommand(mWDevice, "080100020001030b1310000400000001".getBytes()); // 开风力
				break;
			case "closeFengLi":
				SmartPJni.getInstance().managerSendCommand(mWDevice, "080100020001030b1435000400000000".getBytes()); // 关风力
				break;
			case "fengLiYiJi":
				SmartPJni.getInstance().managerSendCommand(mWDevice, "080100020002030b1906000400000001".getBytes()); // 风力1级
				break;
			case "fengLiErJi":
				SmartPJni.getInstance().managerSendCommand(mWDevice, "080100020002030b170f000400000002".getBytes()); // 风力2级
				break;
			case "fengLiSanJi":
				SmartPJni.getInstance().managerSendCommand(mWDevice, "080100020002030b1930000400000003".getBytes()); // 风力3级
				break;
			case "yanZaoLeftLevel_0":
				SmartPJni.getInstance().managerSendCommand(mWDevice, "08010002000703000000000400000000".getBytes()); // 灶具1挡位0
				break;
			case "yanZaoLeftLevel_1":
				SmartPJni.getInstance().managerSendCommand(mWDevice, "08010002000703000000000400000001".getBytes()); // 灶具1挡位1
				break;
			case "yanZaoLeftLevel_2":
				SmartPJni.getInstance().managerSendCommand(mWDevice, "08010002000703000000000400000002".getBytes()); // 灶具1挡位2
				break;
			case "yanZaoLeftLevel_3":
				SmartPJni.getInstance().managerSendCommand(mWDevice, "08010002000703000000000400000003".getBytes()); // 灶具1挡位3
				break;
			case "yanZaoLeftLevel_4":
				SmartPJni.getInstance().managerSendCommand(mWDevice, "08010002000703000000000400000004".getBytes()); // 灶具1挡位4
				break;
			case "yanZaoLeftLevel_5":
				SmartPJni.getInstance().managerSendCommand(mWDevice, "08010002000703000000000400000005".getBytes()); // 灶具1挡位5
				break;
			case "yanZaoRightLevel_0":
				SmartPJni.getInstance().managerSendCommand(mWDevice, "08010002000803000000000400000000".getBytes()); // 灶具2挡位0
				break;
			case "yanZaoRightLevel_1":
				SmartPJni.getInstance().managerSendCommand(mWDevice, "08010002000803000000000400000001".getBytes()); // 灶具2挡位1
				break;
			case "yanZaoRightLevel_2":
				SmartPJni.getInstance().managerSendCommand(mWDevice, "08010002000803000000000400000002".getBytes()); // 灶具2挡位2
				break;
			case "yanZaoRightLevel_3":
				SmartPJni.getInstance().managerSendCommand(mWDevice, "08010002000803000000000400000003".getBytes()); // 灶具2挡位3
				break;
			case "yanZaoRightLevel_4":
				SmartPJni.getInstance().managerSendCommand(mWDevice, "08010002000803000000000400000004".getBytes()); // 灶具2挡位4
				break;
			case "yanZaoRightLevel_5":
				SmartPJni.getInstance().managerSendCommand(mWDevice, "08010002000803000000000400000005".getBytes()); // 灶具2挡位5
				break;
			case "leftStoveSmartCookingCancel":
				// These two texts end in non-ASCII characters, encoded with the platform default
				// charset, so their byte length depends on that charset.
				SmartPJni.getInstance().managerSendCommand(mWDevice, "08010002000A07120225000C000000000000烧饼".getBytes()); // 取消灶具1智能烹饪
				break;
			case "rightStoveSmartCookingCancel":
				SmartPJni.getInstance().managerSendCommand(mWDevice, "08010002000B07120225000C000000000000烧饼".getBytes()); // 取消灶具2智能烹饪
				break;
			default:
				break;
		}
	}

	@Override
	public void onCommandReceived(Device device, byte[] data) {
		super.onCommandReceived(device, data);
		// The dialog closes on a reply from any device, before the serial check.
		dismissProgressDialog();
		// Only replies from the matching serial are decoded; mComDevice must be non-null here.
		if (device.sn.equals(mComDevice.getComDeviceId())) {
			LogUtils.e(TAG, "烟机数据上报=" + new String(data));
			// The bytes are decoded with the default charset and held in a final local so the
			// Runnable can use them.
			final String whiteDeviceMsg = new String(data);
			// Hops to the UI thread so updateUi and its WebView call run there.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateUi(whiteDeviceMsg);
				}
			});
		}
	}
}
