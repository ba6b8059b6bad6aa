/*
 * Drives a WebView screen for renaming one device, passed in as the "comDevice" extra, with this
 * activity registered as the page's "myNative" bridge. At creation it splits every known device
 * into bound and shared lists. Once the page loads, it pushes the device id and current display
 * name into it. A button event from the page is checked for length, emoji and clashes with other
 * devices' names, and then reDevName sends a rename request chosen by device kind and ownership.
 * Success callbacks chain these request events until a device-list refresh (7021) or a direct
 * rename reply, and the activity then returns the new name to its caller and finishes.
 */
package com.syvovio.ipp.activity.device.list;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.ConnectController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.white.WhiteDeviceControl;
import com.syvovio.ipp.activity.yshub.YSHubController;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.view.MyToast;

import java.util.ArrayList;
import java.util.List;

public class DeviceListUpdateNameActivity extends MyBaseActivity{

	private ComDevice mComDevice;
	/**
	 * The name last sent by reDevName; success handlers put it in the result intent under
	 * "modifieddeviceName".
	 */
	private String modifieddeviceName;
	/**
	 * Snapshots taken once in onCreate; the uniqueness checks in onClikEvent compare against these
	 * lists and never re-read the controller.
	 */
	private  List<ComDevice> bindDevList = new ArrayList<ComDevice>();
	private List<ComDevice> sharedDevList = new ArrayList<ComDevice>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView.loadUrl("file:///android_asset/html/device/device_update_name.html");
		webView.addJavascriptInterface(this, "myNative");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mComDevice = (ComDevice) getIntent().getSerializableExtra("comDevice");
		
		getDevList();
		
		webView.setWebViewClient(new CHWebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Name shown to the page: a bound device uses its own name, or else its type. A
				// shared device uses its shared name first, then the owner's name, then its type.
				if(mComDevice.isBinder()) {
					if(mComDevice.getComDeviceName() != null && !mComDevice.getComDeviceName().equals("") ) {
						webView.loadUrl("javascript:setInfo('" + jsEscape(mComDevice.getComDeviceId()) + "','" + jsEscape(mComDevice.getComDeviceName()) + "')");
					} else {
						webView.loadUrl("javascript:setInfo('" + jsEscape(mComDevice.getComDeviceId()) + "','" + jsEscape(mComDevice.getComDeviceType()) + "')");
					}
				} else {
					if(mComDevice.getComDeviceSharedName()!= null && !mComDevice.getComDeviceSharedName().equals("")) {
						webView.loadUrl("javascript:setInfo('" + jsEscape(mComDevice.getComDeviceId()) + "','" + jsEscape(mComDevice.getComDeviceSharedName()) + "')");
					} else if(mComDevice.getComDeviceName() != null && !mComDevice.getComDeviceName().equals("")) {
						webView.loadUrl("javascript:setInfo('" + jsEscape(mComDevice.getComDeviceId()) + "','" + jsEscape(mComDevice.getComDeviceName()) + "')");
					} else {
						webView.loadUrl("javascript:setInfo('" + jsEscape(mComDevice.getComDeviceId()) + "','" + jsEscape(mComDevice.getComDeviceType()) + "')");
					}
				}
			}
		});
	}

	// Escapes a value for use inside a single-quoted JavaScript string literal.
	private static String jsEscape(String value) {
		if(value == null) {
			return null;
		}
		// Backslashes are doubled first, so the backslashes added for quotes and line breaks are
		// not doubled again; a'b becomes a\'b.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}
	
	/**
	 * Clears both lists before refilling, so calling this again does not duplicate entries.
	 * Devices are sorted only by isBinder().
	 */
	private void getDevList() {
		
		if(bindDevList != null) {
			bindDevList.clear();
		}
		if(sharedDevList != null) {
			sharedDevList.clear();
		}
		
		if(DeviceController.getInstance().getAllDevice() != null) {
			for(ComDevice comDev : DeviceController.getInstance().getAllDevice()) {
				if(comDev.isBinder()) {
					bindDevList.add(comDev);
				} else {
					sharedDevList.add(comDev);
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}
	@Override
	@JavascriptInterface
	public void onClikEvent(String json) {
		if(!isNetworkOn()){
			return;
		}
		JSONObject mObject = JSONObject.parseObject(json);
		System.out.println("1111"+json);
		if (mObject.getString("type").equals("btnClick")) {
			String modifyDevname = mObject.getJSONObject("value").getString("modifyDevname");
			// strTemp is the part before the last '#', and it is the part measured for length.
			// "Lamp#2" gives "Lamp", and "#1" gives an empty string, which is rejected as too
			// short.
			String strTemp = modifyDevname;
			if (!TextUtils.isEmpty(modifyDevname)) {
				strTemp = modifyDevname;
				if (modifyDevname.lastIndexOf("#") >= 0) {
					strTemp = modifyDevname.substring(0, modifyDevname.lastIndexOf("#"));
				}
			}
			System.out.println("device_update_name");
			if(TextUtils.isEmpty(modifyDevname) || TextUtils.isEmpty(strTemp)) {
				MyToast.makeText(getString(R.string.nickname_least), true, true).show();
				return;
			}
			// The device being renamed is skipped by id, so keeping its current name is allowed.
			// The comparison uses the full name, including any '#' suffix.
			for(int i=0;i<bindDevList.size();i++) {
				if(!bindDevList.get(i).getComDeviceId().equals(mComDevice.getComDeviceId())) {
					if(!TextUtils.isEmpty(bindDevList.get(i).getComDeviceName())&&bindDevList.get(i).getComDeviceName().equals(modifyDevname)) {
						MyToast.makeText(getString(R.string.nickname_used), true, true).show();
						return;
					}
				}
			}
			for(int i=0;i<sharedDevList.size();i++) {
				if(!sharedDevList.get(i).getComDeviceId().equals(mComDevice.getComDeviceId())) {
					// A shared device is compared by the name its user sees, which is its shared
					// name when set and otherwise its own name.
					if(TextUtils.isEmpty(sharedDevList.get(i).getComDeviceSharedName())) {
						if(!TextUtils.isEmpty(sharedDevList.get(i).getComDeviceName())&&sharedDevList.get(i).getComDeviceName().equals(modifyDevname)) {
							MyToast.makeText(getString(R.string.nickname_used), true, true).show();
							return;
						}
					} else {
						if(!TextUtils.isEmpty(sharedDevList.get(i).getComDeviceSharedName())&&sharedDevList.get(i).getComDeviceSharedName().equals(modifyDevname)) {
							MyToast.makeText(getString(R.string.nickname_used), true, true).show();
							return;
						}
					}
				}
			}
			
			if (NameUtils.getInstance().containsEmoji(modifyDevname)) {
				MyToast.makeText(getString(R.string.name_format_error), true, true).show();
				return;
			}
			// The length bounds apply to strTemp, so the allowed range is 2 to 16 as counted by
			// chineseLength.
			if (NameUtils.getInstance().chineseLength(strTemp) < 2) {
				MyToast.makeText(getString(R.string.nickname_least), true, true).show();
				return;
			}
			if (NameUtils.getInstance().chineseLength(strTemp) > 16) {
				MyToast.makeText(getString(R.string.nickname_most), true, true).show();
				return;
			}
			showProgressDialog(getString(R.string.saving), true);
			reDevName(modifyDevname);
		}
	}
	/**
	 * Stores the new name on the local model before sending the request, and picks the request
	 * from the device's ownership and type. Each request's event code decides which branch of
	 * onHttpRequestSuccess continues the flow.
	 */
	public void reDevName(String name) {
		if(!isNetworkOn()){
			return;
		}
		if(mComDevice.isBinder()) {
			mComDevice.setComDeviceName(name);
			// These type ids go through the camera rename call. "pir" detectors go through the
			// hub, using linker and serial instead of the device id.
			if(mComDevice.getComDeviceTypeId().equals("CAMERA") ||
					mComDevice.getComDeviceTypeId().equals("SMH01_YSGATEWAY") ||
					mComDevice.getComDeviceTypeId().equals("SMH01_YSCAMERA") || 
					mComDevice.getComDeviceTypeId().equals("SMH01_YSCATEYE")) {
				DeviceController.getInstance().modifyCameraName(7010, AccountUtils.getInstance().getUserID(DeviceListUpdateNameActivity.this), mComDevice.getComDeviceId(), mComDevice.getComDeviceName());
			} else if(mComDevice.getComDeviceTypeId().equals("pir")) {
				YSHubController.getInstance().renameDetector(7010, mComDevice.getLinker(), mComDevice.getDeviceSerial(), mComDevice.getComDeviceName());
			} else if(mComDevice.getComDeviceTypeId().equals("HEATER")
					||mComDevice.getComDeviceTypeId().equals("SMARTCOOKER")) {
				WhiteDeviceControl.getInstance().modifyWhiteDeviceNickName(25004, mComDevice.getComDeviceId(), name);			
			} else {
				// Default path for other bound devices: event 7003, which on success triggers the
				// device-list refresh.
				ConnectController.getInstance().renameDevice(7003, mComDevice.getComDeviceId(), mComDevice.getComDeviceName(), mComDevice.getComDeviceId(), "");
			}
			
			modifieddeviceName = mComDevice.getComDeviceName();
		} else {
			mComDevice.setComDeviceSharedName(name);
			// Type strings equal to this literal use event 7012, and all other shared devices use
			// 7011. The 7011 path also starts a 7021 refresh right away, so two requests are in
			// flight, and either success handler can end the screen.
			if(mComDevice.getComDeviceType().equals("摄像头")) {
				DeviceController.getInstance().updateShareDevName(7012, AccountUtils.getInstance().getUserID(DeviceListUpdateNameActivity.this), mComDevice.getComDeviceId(), mComDevice.getComDeviceSharedName());
			} else {
				DeviceController.getInstance().updateShareDevName(7011, AccountUtils.getInstance().getUserID(DeviceListUpdateNameActivity.this), mComDevice.getComDeviceId(), mComDevice.getComDeviceSharedName());
				DeviceController.getInstance().getAllDevice(7021,AccountUtils.getInstance().getUserID(DeviceListUpdateNameActivity.this), AccountUtils.getInstance().getUserToken(DeviceListUpdateNameActivity.this));
			}
			
			modifieddeviceName = mComDevice.getComDeviceSharedName();
		}
	}
	
	@Override
	@JavascriptInterface
	public String getUiJson(int type, String arg) {
		return null;
	}
	
	@Override
	@JavascriptInterface
	public void webViewBack() {
		finish();
	}
	
	/**
	 * Called from the page script to show the name-limit message.
	 */
	@JavascriptInterface
	public void showLimitNumToast() {
			MyToast.makeText(getString(R.string.device_name_at_most_10), true, true).show();
	}

	@Override
	protected void onHttpRequestSuccess(HttpRequestTask task) {
		super.onHttpRequestSuccess(task);
		int event = task.getEvent();
		// 7003, 7010 and 7012 chain into the 7021 device-list fetch. 25004 does so only while the
		// activity is showing. 7042 triggers the generic 7003 rename. 7006, 7007, 7011 and 7021
		// set the result before finish(), so the caller receives modifieddeviceName, and then
		// refresh the controller's list.
		switch (event) {
		case 7042:
	        ConnectController.getInstance().renameDevice(7003, mComDevice.getComDeviceId(), mComDevice.getComDeviceName(), mComDevice.getComDeviceId(), "");
			break;
		case 25004:
			if(mActivityShowing){
				DeviceController.getInstance().getAllDevice(7021,AccountUtils.getInstance().getUserID(DeviceListUpdateNameActivity.this), AccountUtils.getInstance().getUserToken(DeviceListUpdateNameActivity.this));
			}
			break;
		case 7003:
			
			DeviceController.getInstance().getAllDevice(7021, AccountUtils.getInstance().getUserID(DeviceListUpdateNameActivity.this), AccountUtils.getInstance().getUserToken(DeviceListUpdateNameActivity.this));
			break;
		case 7006:
			Intent intent = new Intent();
			intent.putExtra("modifieddeviceName",modifieddeviceName);
			setResult(RESULT_OK, intent);
			finish();
			DeviceController.getInstance().refreshDeviceList();
			break;
		case 7007:
			Intent intenttemp = new Intent();
			intenttemp.putExtra("modifieddeviceName",modifieddeviceName);
			setResult(RESULT_OK, intenttemp);
			finish();
			DeviceController.getInstance().refreshDeviceList();
			break;
		case 7010:
			DeviceController.getInstance().getAllDevice(7021, AccountUtils.getInstance().getUserID(DeviceListUpdateNameActivity.this), AccountUtils.getInstance().getUserToken(DeviceListUpdateNameActivity.this));
			break;
		case 7012:
			DeviceController.getInstance().getAllDevice(7021, AccountUtils.getInstance().getUserID(DeviceListUpdateNameActivity.this), AccountUtils.getInstance().getUserToken(DeviceListUpdateNameActivity.this));
			break;
		case 7011:
			Intent intent_7011 = new Intent();
			intent_7011.putExtra("modifieddeviceName", modifieddeviceName);
			setResult(RESULT_OK, intent_7011);
			finish();
			DeviceController.getInstance().refreshDeviceList();
			break;

		 case 7021:
		  // The 7021 reply is the one success path that dismisses the progress dialog shown in
		  // onClikEvent.
		  dismissProgressDialog();
			Intent intent_7021 = new Intent();
			intent_7021.putExtra("modifieddeviceName",modifieddeviceName);
			setResult(RESULT_OK, intent_7021);
			finish();
			DeviceController.getInstance().refreshDeviceList();
			break;
		}
	}
	
	@Override
	protected void onHttpRequestFailed(HttpRequestTask task) {
		super.onHttpRequestFailed(task);
		dismissProgressDialog();
	}

	@Override
	protected void onHttpRequestError(HttpRequestTask task) {
		super.onHttpRequestError(task);
		dismissProgressDialog();
		int event = task.getEvent();
		// Only rename events show the failure toast. An error on the 7021 refresh just dismisses
		// the dialog.
		switch(event) {
		case 7003:
			MyToast.makeText(getResources().getString(R.string.modify_failed), true, true).show();
			break;
		case 7010:
			MyToast.makeText(getResources().getString(R.string.modify_failed), true, true).show();
			break;
		case 7011:
			MyToast.makeText(getResources().getString(R.string.modify_failed), true, true).show();
			break;
		case 7042:
			MyToast.makeText(getResources().getString(R.string.modify_failed), true, true).show();
			break;
		case 7012:
			MyToast.makeText(getResources().getString(R.string.modify_failed), true, true).show();
			break;
		case 25004:
			MyToast.makeText(getResources().getString(R.string.modify_failed), true, true).show();
			break;
		}
	}

}
