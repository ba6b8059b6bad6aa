/*
 * Shows a bundled common-problems help page in the WebView supplied by MyBaseActivity and exposes
 * the activity to the page's JavaScript as "myNative". Of its bridge methods, only webViewBack has
 * an effect, closing the screen.
 */
package com.syvovio.ipp.activity.help;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.activity.device.MyBaseActivity;

public class CommonProblemActivity extends MyBaseActivity{

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		webView.loadUrl("file:///android_asset/html/help/help_commonproblem.html");
		// The bridge name "myNative" is the object name the page uses to reach these
		// @JavascriptInterface methods.
		webView.addJavascriptInterface(this, "myNative");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	@Override
	@JavascriptInterface
	public void onClikEvent(String data) {
		// The click data is parsed and printed, but nothing acts on it.
		JSONObject jsonObject = JSONObject.parseObject(data);		
		System.out.println(data);
		
	}


	@Override
	@JavascriptInterface
	public void webViewBack() {
		this.finish();
		
	}


	@Override
	@JavascriptInterface
	public String getUiJson(int parseInt, String uiName) {
		// No UI JSON is provided for this page.
		return null;
	}
}
