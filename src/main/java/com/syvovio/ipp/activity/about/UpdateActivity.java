/*
 * Hosts the static update page in a portrait WebView behind the "myNative" bridge. Clicks are
 * parsed and printed only, and back finishes the activity. Both the HTTP success and failure
 * callbacks dismiss the progress dialog after the base handling.
 */
package com.syvovio.ipp.activity.about;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;

public class UpdateActivity extends MyBaseActivity{

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView.loadUrl("file:///android_asset/html/about/update.html");
		webView.addJavascriptInterface(this, "myNative");
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// This client adds nothing beyond super.onPageFinished, but it does install
		// CHWebViewClient in place of the WebView's current client.
		webView.setWebViewClient(new CHWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@JavascriptInterface
	public String getUiJson(int versionCode, String uiJson) {
		return "";
	}
	
	@JavascriptInterface
	public void onClikEvent(String json) {
		JSONObject jsonObj=JSONObject.parseObject(json);
		System.out.println(json);

	}
	
	@JavascriptInterface
	public void webViewBack(){
		finish();
	}

	@Override
	protected void onHttpRequestSuccess(HttpRequestTask task) {
		super.onHttpRequestSuccess(task);
		// Dismissing here and in the failure callback keeps a progress dialog from staying up,
		// whichever way a request ends.
		this.dismissProgressDialog();
		task.getEvent();
	}

	@Override
	protected void onHttpRequestFailed(HttpRequestTask task) {
		super.onHttpRequestFailed(task);

		this.dismissProgressDialog();
		task.getEvent();
	}
}
