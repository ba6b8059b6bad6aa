/*
 * Shows the static permission-explanation page in a portrait WebView behind the "myNative" bridge.
 * Its back call finishes the activity, while click events are parsed and printed but trigger
 * nothing.
 */
package com.syvovio.ipp.activity.about;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.activity.device.MyBaseActivity;

public class AuthorityExplainActivity extends MyBaseActivity{

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView.loadUrl("file:///android_asset/html/about/authority_explain.html");
		webView.addJavascriptInterface(this, "myNative");
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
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
	
	
	
}
