/*
 * Hosts a local HTML page for renaming a lock and links it to the SDK and the cloud. Once the page
 * has loaded, initData passes the serial number and the current name into it through setInfo. The
 * page calls back through the object registered as "myNative". A non-empty name from a button
 * event is stored in HtSettingActivity.htlModifiedNickName and reported with request code 7037,
 * and the matching onHttpRequestSuccess refreshes the device list and closes the screen.
 */
package com.syvovio.ipp.activity.htlock;

import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.ConnectController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.view.MyToast;
import com.ixnezo.wukit.kits.WukitEventHandler;
import com.ixnezo.wukit.support_devs.AllKit;
import com.ixnezo.wukit.support_devs.rfhtl.RfHtlInfo;

public class HtModifyNameActivity extends MyBaseActivity implements WukitEventHandler {
	private static final String TAG = "HtModifyNameActivity";
	private AllKit acKit;
	private ComDevice htComdev;
	private RfHtlInfo mHtl;

	private String nickName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView.loadUrl("file:///android_asset/html/device/device_update_name.html");
		webView.addJavascriptInterface(this, "myNative");
		htComdev = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
		// Without the extra no page client is set, so initData never runs and the page gets no
		// device info.
		if (htComdev == null) {
			return;
		}
		// initData waits for onPageFinished because setInfo is a function of the loaded page.
		webView.setWebViewClient(new CHWebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				initData();
			}
		});
	}

	public void initData() {
		acKit = BaseApplication.getInstance().getHtSdk();
		mHtl = acKit.rfHtlGetInfo(htComdev.getHandle());
		// Only a bound device gets its info passed to the page.
		if (htComdev.isBinder()) {

			// Both values are escaped, so a quote or backslash in a name cannot end the JavaScript
			// string early.
			webView.loadUrl("javascript:setInfo('" + jsEscape(String.valueOf(mHtl.commonInfo.sn)) + "','" + jsEscape(htComdev.getComDeviceName()) + "')");
		}
	}

	// 转义后放入JS单引号字符串中
	private static String jsEscape(String s) {
		if (s == null) {
			return null;
		}
		// Backslashes are doubled first so that the ones added before quotes are not doubled
		// again; a'b becomes a\'b.
		return s.replace("\\", "\\\\").replace("'", "\\'");
	}

	@Override
	protected void onStart() {
		super.onStart();
		BaseApplication.getInstance().getHtSdk().registerEvent(600, 699, 0, this);
		// Event 4, handled in callback, lies in the second range, 0 to 99.
		BaseApplication.getInstance().getHtSdk().registerEvent(0, 99, 0, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().getHtSdk().unRegisterEvent(this);
	}

	@Override
	@JavascriptInterface
	public void webViewBack() {
		finish();
	}

	@Override
	@JavascriptInterface
	public void onClikEvent(String params) {
		JSONObject json = JSONObject.parseObject(params);
		System.out.println("1111" + params);
		String type = json.getString("type");
		// Only "btnClick" events act; an empty or missing name shows a toast and sends nothing.
		if (type.equals("btnClick")) {
			JSONObject value = json.getJSONObject("value");
			String modifyDevname = value.getString("modifyDevname");
			if (modifyDevname == null || modifyDevname.isEmpty()) {
				MyToast.makeText(getResources().getString(R.string.nickname_cannot_null), true, true).show();
				return;
			}
			// Stored before the request finishes, so the settings page shows the new name when it
			// resumes.
			HtSettingActivity.htlModifiedNickName = modifyDevname;

			ConnectController.getInstance().reportThirdDevice(7037
					, AccountUtils.getInstance().getUserID(this), htComdev.getDevid(), "htl_door", "汇泰龙门锁", modifyDevname, 0);
		}
	}

	@Override
	@JavascriptInterface
	public String getUiJson(int type, String params) {
		return null;
	}

	@Override
	public void callback(int event, int handle, int errno) {
		Log.e(TAG, "********** sdk event *********= " + event + " hanlde = " + handle + " errno = " + errno);
		switch (event) {
			case 4:
				// The event is ignored unless this screen is showing, so it only closes a visible
				// page.
				if (!isShowing()) {
					return;
				}

				MyToast.makeText(getResources().getString(R.string.operation_success), true, true).show();
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onHttpRequestSuccess(HttpRequestTask task) {
		// 7037 is the code given to reportThirdDevice above.
		if (task.getEvent() == 7037) {
			DeviceController.getInstance().refreshFromClould(20006);
			finish();
		}
	}
}
