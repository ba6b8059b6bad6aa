/*
 * Renames one share person. A ShareInfo arrives in the "shareinfo" extra, and once the page loads,
 * its masked phone and nickname are filled in. A button click checks the new name, shows a
 * progress dialog and sends the update keyed by the person's phone. On success, the new name is
 * returned under "new_name" with RESULT_OK, refreshShare is called and the screen closes.
 */
package com.syvovio.ipp.activity.device.share;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.view.MyToast;
import com.google.gson.Gson;

public class ShareAuthorityUpdateNameActivity extends MyBaseActivity {

	private ShareInfo shareinfo;
	/**
	 * Static, so it is shared by all instances; it is set on click and read when the success
	 * callback builds the result.
	 */
	private static String newName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView.loadUrl("file:///android_asset/html/share/personal_authority_update_name.html");
		webView.addJavascriptInterface(this, "myNative");
		shareinfo = (ShareInfo) getIntent().getSerializableExtra("shareinfo");
		webView.setWebViewClient(new CHWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (shareinfo == null) {
					return;
				}
				// Masks the same way as the authority screen, e.g. "12345678901" becomes
				// "123****8901"; it needs at least 7 characters.
				String phone = shareinfo.phone.substring(0, 3) + "****" + shareinfo.phone.substring(7, shareinfo.phone.length());
				webView.loadUrl("javascript:setPhoneNum('" + phone + "')");
				webView.loadUrl("javascript:setPersonName(" + new Gson().toJson(shareinfo.nickname) + ")");
			}
		});
	}

	@Override
	@JavascriptInterface
	public void onClikEvent(String str) {
		JSONObject jsonObject = JSONObject.parseObject(str);
		System.out.println("allMyDeviceActivity" + str);

		String type = jsonObject.getString("type");
		switch (type) {
		// 修改名字
		case "btnClick":
			String updateName = jsonObject.getJSONObject("value").getString("personName");
			// Rejects null or blank names and names for which NameUtils.chineseLength returns less
			// than 2, showing a toast and sending nothing.
			if (updateName == null || updateName.trim().equals("") || NameUtils.getInstance().chineseLength(updateName) < 2) {
				MyToast.makeText(getString(R.string.share_nick_least), true, true).show();
				return;
			}
			showProgressDialog(getString(R.string.changing), false);
			newName = jsonObject.getJSONObject("value").getString("personName");
			// The person is identified by phone, not userid.
			ShareControl.getInstance(this).updateSharePersonName(ShareEvent.UPDATE_SHARE_PERSON_NAME, AccountUtils.getInstance().getUserID(this), shareinfo.phone, newName);
			break;
		}

	}

	@Override
	protected void onHttpRequestSuccess(HttpRequestTask task) {
		super.onHttpRequestSuccess(task);
		dismissProgressDialog();
		switch (task.getEvent()) {
		case ShareEvent.UPDATE_SHARE_PERSON_NAME:
			Intent intent = new Intent();
			intent.putExtra("new_name", newName);
			// The caller reads this under request code 8006 and writes the name into its own page.
			setResult(RESULT_OK, intent);
			ShareControl.getInstance(this).refreshShare();
			finish();
			break;
		}
	}

	@Override
	protected void onHttpRequestError(HttpRequestTask task) {
		// On error or failure the screen stays open with a toast, so the user can try again.
		dismissProgressDialog();
		super.onHttpRequestError(task);
		switch (task.getEvent()) {
		case ShareEvent.UPDATE_SHARE_PERSON_NAME:
			MyToast.makeText(getString(R.string.modify_failed), true, true).show();
			break;
		}
	}

	@Override
	protected void onHttpRequestFailed(HttpRequestTask task) {
		dismissProgressDialog();
		super.onHttpRequestFailed(task);
		switch (task.getEvent()) {
		case ShareEvent.UPDATE_SHARE_PERSON_NAME:
			MyToast.makeText(getString(R.string.modify_failed), true, true).show();
			break;
		}
	}

	@Override
	@JavascriptInterface
	public void webViewBack() {
		// Dismisses any progress dialog still showing from a pending rename before closing.
		dismissProgressDialog();

		finish();
	}

	@Override
	@JavascriptInterface
	public String getUiJson(int sequenceId, String jsonStr) {
		return null;
	}

}
