/*
 * Loads the aiFreshener page for the intent's device and forwards each non-empty JSON message the
 * page sends to onClikEvent as an order through AirCleanerController with event code 52000, after
 * setting its target to the device serial. There is no pending-order guard, and nothing is sent
 * back to the page.
 */
package com.syvovio.ipp.activity.white;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.syvovio.clound.account.utils.LogUtil;
import com.syvovio.ipp.activity.cmm.bean.AirConditionerMsg;
import com.syvovio.ipp.activity.cmm.controller.AirCleanerController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;

public class AirCleanerHtmlActivity extends MyBaseActivity  {
	private String TAG = AirCleanerHtmlActivity.class.getSimpleName(); 
	private ComDevice device = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.device = (ComDevice)getIntent().getSerializableExtra("DeviceItem");
		// A missing "DeviceItem" extra makes this line throw, so the page never loads.
		LogUtils.d(TAG, "Amy sn:" + device.getComDeviceId());
		webView.loadUrl("file:///android_asset/html/virtualdev/aiFreshener.html");
		webView.addJavascriptInterface(this, "myNative");
	}
	
	@Override
	@JavascriptInterface
	public void webViewBack() {
		finish();
	}
	
	@Override
	@JavascriptInterface
	public void onClikEvent(String jsonStr) {
		LogUtil.d(TAG, "---------jsonStr----: " + jsonStr);
		if (TextUtils.isEmpty(jsonStr)) {
			return;
		}
		AirConditionerMsg clearnerMsg =  JsonUtil.fromJson(jsonStr, AirConditionerMsg.class);
		// When the message does not parse into an AirConditionerMsg and fromJson yields null,
		// nothing is sent.
		if (clearnerMsg != null) {
			clearnerMsg.setTarget(device.getComDeviceId());
			AirCleanerController.getInstance().control(52000, device.getComDeviceId(), JsonUtil.toJson(clearnerMsg));;
		}
	}

}
