/*
 * Shows which devices are shared with one person and lets the user unshare a device, share more,
 * or rename the person. The person arrives as a SharePersonInfo in the "share" extra, and onCreate
 * at once requests that person's shared devices. On success, the returned ShareInfo is stored in
 * shareinfo and its device list, masked phone and nickname are pushed into the page. After a
 * successful unshare, the screen reloads the overall device list, calls refreshShare and
 * re-requests the person's devices. The rename screen is opened for a result, and its new name is
 * written back into the page.
 */
package com.syvovio.ipp.activity.device.share;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.view.MyToast;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享权限
 *
 */
public class ShareAuthorityActivity extends MyBaseActivity {

	/**
	 * Cleared before each removal, so every request carries only the device just clicked.
	 */
	private List<ShareDeviceRequestInfo> delShareDevList = new ArrayList<>();
	private Intent intent;

	private ShareInfo shareinfo;
	private SharePersonInfo shareperson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView.loadUrl("file:///android_asset/html/share/personal_authority.html");
		webView.addJavascriptInterface(this, "myNative");
		shareperson = (SharePersonInfo) getIntent().getSerializableExtra("share");
		// Only issues a request and does not touch the page, so it can run before loading ends; it
		// needs shareperson to be non-null.
		initUI();
		webView.setWebViewClient(new CHWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (shareperson == null){
					return;
				}
			}
		});
	}
	
	/**
	 * 界面赋值
	 *
	 */
	private void initUI() {
		ShareControl.getInstance(this).getShareDevList(ShareEvent.GET_SHARE_DEV, AccountUtils.getInstance().getUserID(this), shareperson.userid);
	}

	private boolean isshared(String devid) {
		for (ShareDevInfo item : shareinfo.devlist) {
			if (item.devid.equals(devid)) {
				return true;
			}
		}
		return false;
	}

	@JavascriptInterface
	public void onClikEvent(String str) {
		if (!isNetworkOn())
			return;
		JSONObject jsonObject = JSONObject.parseObject(str);
		System.out.println("allMyDeviceActivity" + str);

		String id = jsonObject.getString("id");
		switch (id) {
		//删除分享设备
		case "remove_device":
			String devid = jsonObject.getString("value");
			delShareDevList.clear();
			// Needs shareinfo to be loaded first; the loop stops at the first device with the
			// clicked devid, and if none matches, the request goes out with an empty list.
			for (ShareDevInfo item : shareinfo.devlist) {
				if (!devid.equals(item.devid)){
					continue;
				}
					ShareDeviceRequestInfo shareDevReqInfo = new ShareDeviceRequestInfo();
					shareDevReqInfo.devid = item.devid;
					// 摄像头类设备类型为0，其余为1
					if (item.devtype.contains("摄像头")||item.devtype.equals("0")) {
						shareDevReqInfo.devtype = "0";
						delShareDevList.add(shareDevReqInfo);
					} else {
						shareDevReqInfo.devtype = "1";
						delShareDevList.add(shareDevReqInfo);
					}
				break;
			}

			showProgressDialog(getString(R.string.unsharing), false);
			ShareControl.getInstance(this).delDevShare(ShareEvent.DELETE_SHARE_DEV, AccountUtils.getInstance().getUserID(this), shareperson.userid, 1, delShareDevList);
			break;
		// 共享更多设备
		case "share_more":
			intent = new Intent(ShareAuthorityActivity.this, AllMyDeviceActivity.class);
			intent.putExtra("shareinfo", shareinfo);
			intent.putExtra("suid", shareperson.userid);
			intent.putExtra("activityTag", true);
			startActivity(intent);
			break;
		// 修改名字
		case "personName":
			intent = new Intent(ShareAuthorityActivity.this, ShareAuthorityUpdateNameActivity.class);
			intent.putExtra("shareinfo", shareinfo);
			// The same request code is checked in onActivityResult to recognise the rename result.
			startActivityForResult(intent, 8006);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning without data (for example by going back) changes nothing; the result code
		// itself is not checked.
		if (data == null){
			return;
		}
		String newName = data.getStringExtra("new_name");
		if (requestCode == 8006) {
			// Gson turns the name into a quoted, escaped JSON string, so quotes in the name don't
			// break the script.
			webView.loadUrl("javascript:setPersonName(" + new Gson().toJson(newName) + ")");
		}
	};

	@Override
	protected void onHttpRequestSuccess(HttpRequestTask task) {
		super.onHttpRequestSuccess(task);
		dismissProgressDialog();
		switch (task.getEvent()) {
			//获取分享列表
			case ShareEvent.GET_SHARE_DEV:
				shareinfo = (ShareInfo) task.getData();
				if (shareinfo == null){
					return;
				}
				String params = new Gson().toJson(shareinfo.devlist);
				// Keeps the first 3 and the characters from index 7 on, e.g. "12345678901" becomes
				// "123****8901"; it needs a phone of at least 7 characters.
				String phone = shareinfo.phone.substring(0, 3) + "****" + shareinfo.phone.substring(7, shareinfo.phone.length());
				webView.loadUrl("javascript:setDevice(" + params + ")");
				webView.loadUrl("javascript:setPhoneNum('" + phone + "')");
				webView.loadUrl("javascript:setPersonName(" + new Gson().toJson(shareinfo.nickname) + ")");
			break;
			//删除分享之后更新ui
			case ShareEvent.DELETE_SHARE_DEV:
				// Refreshes the overall device list and the share data before re-requesting this
				// person's devices, so the page shows the list without the removed device.
				DeviceController.getInstance().getAllDevice(7021, AccountUtils.getInstance().getUserID(this),AccountUtils.getInstance().getUserToken(this));
				ShareControl.getInstance(this).refreshShare();
				initUI();
				break;
			case ShareEvent.REFRESH_SHARE:
				initUI();
			break;
		}
	}

	@Override
	protected void onHttpRequestFailed(HttpRequestTask task) {
		// Failures and errors both show a toast and leave the page as it was.
		dismissProgressDialog();
		super.onHttpRequestFailed(task);
		switch (task.getEvent()) {
			case ShareEvent.GET_SHARE_DEV:
				MyToast.makeText(getResources().getString(R.string.get_shared_failed), true, true).show();
				break;
			case ShareEvent.DELETE_SHARE_DEV:
				MyToast.makeText(getString(R.string.unshare_failed), true, true).show();
				break;
		}
	}

	@Override
	protected void onHttpRequestError(HttpRequestTask task) {
		dismissProgressDialog();
		super.onHttpRequestError(task);
		switch (task.getEvent()) {
		case ShareEvent.GET_SHARE_DEV:
			MyToast.makeText(getString(R.string.get_shared_failed), true, true).show();
			break;
		case ShareEvent.DELETE_SHARE_DEV:
			MyToast.makeText(getString(R.string.unshare_failed), true, true).show();
			break;
		}
	}

	@Override
	@JavascriptInterface
	public void webViewBack() {
		finish();
	}

	@Override
	@JavascriptInterface
	public String getUiJson(int sequenceId, String jsonStr) {
		return null;
	}
}
