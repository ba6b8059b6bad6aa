/*
 * Shows a device's alarm records in a local HTML page and feeds it data through the "myNative"
 * JavaScript bridge. onCreate picks one of two pages depending on whether the device is bound.
 * Once the page finishes loading, loadWeb either renders record data passed in the intent or, when
 * refreshRecordPage is set, requests a fresh list from ListControl. Server responses arrive in
 * onHttpRequestSuccess: a delete triggers a re-fetch, and a fetched list is pushed to the page
 * through addInfo, refreshList and list.refresh.
 */
package com.syvovio.ipp.activity.device.list;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;

/**
 * 设备详情-报警记录
 */

public class DeviceRecoderActivity extends MyBaseActivity {
	/**
	 * When true, loadWeb ignores mRecordResult and fetches the records from the server instead.
	 */
	private boolean refreshRecordPage = false;
	private String deviceName;
	private ComDevice mComDevice;
	/**
	 * Record data from the intent; it is spliced into script text unquoted, so it must already be
	 * a JavaScript literal such as JSON.
	 */
	private String mRecordResult;
	private int currentID;
	private final int reCoderRequestCount=50;//获取报警记录数量
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Intent intent = getIntent();
		mComDevice = (ComDevice) intent.getSerializableExtra("comDevice");
		currentID = intent.getIntExtra("currentID", 0);
		mRecordResult = intent.getStringExtra("recordResult");
		refreshRecordPage = intent.getBooleanExtra("refreshRecordPage", false);
		// Bound devices load the first page and all others the second; deleteRecord likewise acts
		// only for bound devices.
		if (mComDevice.isBinder()) {
			webView.loadUrl("file:///android_asset/html/device/device_recoder.html");
		} else {
			webView.loadUrl("file:///android_asset/html/device/device_recoder2.html");
		}
		webView.addJavascriptInterface(this, "myNative");
		// Returning here skips installing the page-finished client below, so when offline the page
		// loads but loadWeb never fills it.
		if (!isNetworkOn()) {
			dismissProgressDialog();
			return;
		}
		webView.setWebViewClient(new CHWebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadWeb();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only dismisses the dialog when offline; nothing is reloaded on resume.
		if (!isNetworkOn()) {
			dismissProgressDialog();
			return;
		}
	}

	@JavascriptInterface
	@Override
	public void onClikEvent(String param) {
		System.out.println(param);
	}

	@Override
	@JavascriptInterface
	public String getUiJson(int id, String arg) {
		return null;
	}

	@Override
	@JavascriptInterface
	public void webViewBack() {
		finish();
	}

	@JavascriptInterface
	public void deleteRecord() {
		// Called from the page; it does nothing when offline or for unbound devices. Camera
		// devices are addressed by camera id, others by device id, and the dialog stays up until
		// the DELETE_ALARM_RECORD response arrives.
		if (!isNetworkOn()) {
			return;
		}
		if (mComDevice.isBinder()) {
			showProgressDialog(getString(R.string.clearing), true);
			ListControl.getInstance(this).deleteAlarmRecord(AlarmEvent.DELETE_ALARM_RECORD, "CAMERA".equals(mComDevice.getComDeviceTypeId()) ? mComDevice.getCameraId() : mComDevice.getComDeviceId(), AccountUtils.getInstance().getUserID(this));
		}
	}

	@JavascriptInterface
	public void refreshRecordPage() {
		if (!isNetworkOn()) {
			return;
		}
		// Requests up to reCoderRequestCount (50) records from offset 0; the list comes back
		// through the CURRENT_ALARM_RECORD case of onHttpRequestSuccess.
		ListControl.getInstance(null).getAlarmRecord(AlarmEvent.CURRENT_ALARM_RECORD, "CAMERA".equals(mComDevice.getComDeviceTypeId()) ? mComDevice.getCameraId() : mComDevice.getComDeviceId(), 1,0,reCoderRequestCount);
	}

	@Override
	protected void onHttpRequestSuccess(HttpRequestTask task) {
		super.onHttpRequestSuccess(task);
		switch (task.getEvent()) {
		case AlarmEvent.DELETE_ALARM_RECORD:
			// Marks the result so the caller learns that records were deleted, then re-fetches the
			// list to redraw the page.
			Intent intent = new Intent();
			intent.putExtra("deletedRecord", true);
			setResult(RESULT_OK, intent);
			dismissProgressDialog();
			ListControl.getInstance(null).getAlarmRecord(AlarmEvent.CURRENT_ALARM_RECORD, "CAMERA".equals(mComDevice.getComDeviceTypeId()) ? mComDevice.getCameraId() : mComDevice.getComDeviceId(), 2,0,reCoderRequestCount);
			break;
		case AlarmEvent.CURRENT_ALARM_RECORD:
			dismissProgressDialog();
			// Same naming rule as loadWeb: bound devices use the name, then the type; unbound
			// devices use the shared name, then the name, then the type.
			if (mComDevice.isBinder()) {
				if (mComDevice.getComDeviceName() != null && !mComDevice.getComDeviceName().isEmpty()) {
					deviceName = mComDevice.getComDeviceName();
				} else {
					deviceName = mComDevice.getComDeviceType();
				}
			} else {
				if (!mComDevice.isBinder()) {
					if (mComDevice.getComDeviceSharedName() != null && !mComDevice.getComDeviceSharedName().isEmpty()) {
						deviceName = mComDevice.getComDeviceSharedName();
					} else if (mComDevice.getComDeviceName() != null && !mComDevice.getComDeviceName().isEmpty()) {
						deviceName = mComDevice.getComDeviceName();
					} else {
						deviceName = mComDevice.getComDeviceType();
					}
				}
			}
			// addInfo is called only when ListControl holds a result, but refreshList and
			// list.refresh below run in both cases.
			if (ListControl.getInstance(this).alarmresult != null) {
				deviceName = deviceName + getString(R.string.record);
				webView.loadUrl("javascript:addInfo('" + escapeJs(deviceName) + "'," + ListControl.getInstance(null).getRecordresult() + ")");
			} else {
				LogUtils.e("", "获取报警记录失败");
			}

			dismissProgressDialog();
			webView.loadUrl("javascript:refreshList(" + ListControl.getInstance(null).getRecordresult() + ")");
			webView.loadUrl("javascript:list.refresh()");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onHttpRequestFailed(HttpRequestTask task) {
		super.onHttpRequestFailed(task);
		// Only failures of the list fetch are reported; other events get only the base class
		// handling.
		if (task.getEvent() == AlarmEvent.CURRENT_ALARM_RECORD) {
			MyToast.makeText(getString(R.string.load_failed), true, true).show();
			dismissProgressDialog();
		}
	}

	@Override
	protected void onHttpRequestError(HttpRequestTask task) {
		super.onHttpRequestError(task);
		if (task.getEvent() == AlarmEvent.CURRENT_ALARM_RECORD) {
			MyToast.makeText(getString(R.string.load_failed), true, true).show();
			dismissProgressDialog();
		}
	}

	/**
	 * Runs each time the page finishes loading.
	 */
	public void loadWeb() {
		if(refreshRecordPage){
			showProgressDialog(getString(R.string.reading), false);
			refreshRecordPage();
			return;
		}
		// Example: an unbound device with an empty shared name and the name "Hall" gets "Hall"
		// followed by the record suffix string.
		if (mComDevice.isBinder()) {
			if (mComDevice.getComDeviceName() != null && !mComDevice.getComDeviceName().isEmpty()) {
				deviceName = mComDevice.getComDeviceName();
			} else {
				deviceName = mComDevice.getComDeviceType();
			}
		} else {
			if (!mComDevice.isBinder()) {
				if (mComDevice.getComDeviceSharedName() != null && !mComDevice.getComDeviceSharedName().isEmpty()) {
					deviceName = mComDevice.getComDeviceSharedName();
				} else if (mComDevice.getComDeviceName() != null && !mComDevice.getComDeviceName().isEmpty()) {
					deviceName = mComDevice.getComDeviceName();
				} else {
					deviceName = mComDevice.getComDeviceType();
				}
			}
		}

		deviceName = deviceName + getString(R.string.record);
		// Prefers records handed over in the intent; an empty string falls back to ListControl's
		// cached result.
		if (!mRecordResult.isEmpty()) {
			webView.loadUrl("javascript:addInfo('" + escapeJs(deviceName) + "'," + mRecordResult + ")");
		} else {
			webView.loadUrl("javascript:addInfo('" + escapeJs(deviceName) + "'," + ListControl.getInstance(null).getRecordresult() + ")");
		}
	}

	// Escapes a value for use inside a single-quoted JavaScript string
	private static String escapeJs(String value) {
		// Backslashes are doubled first, so the backslashes added before quotes are not doubled
		// again; for example, O'Brien becomes O\'Brien.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
	}
}
