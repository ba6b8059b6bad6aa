/*
 * Shows the devices of one gateway. It takes the gateway id from the "linkerid" extra and, once
 * the page has loaded, calls setInfo with the whole raw gateway-list JSON kept by AboutControl
 * plus that id.
 */
package com.syvovio.ipp.activity.about;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.activity.device.MyBaseActivity;

public class GatewayDeviceListActivity extends MyBaseActivity  {

	private String linkerID = "";
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView.loadUrl("file:///android_asset/html/about/gateway_device_list.html");
		webView.addJavascriptInterface(this, "myNative");
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// getStringExtra returns null when the extra is absent, replacing the "" default;
		// toStringLiteral later turns null back into "".
		linkerID = this.getIntent().getStringExtra("linkerid");
		webView.setWebViewClient(new CHWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// getInstance(null) expects the singleton created by AboutMainActivity; if it does
				// not exist yet, one is built with no context, and its list result is null.
				webView.loadUrl("javascript:setInfo("+ toJsonLiteral(AboutControl.getInstance(null).getLinkerlistresult()) + ","+toStringLiteral(linkerID)+")");
			}
		});
	}

	private static String toJsonLiteral(String json) {
		String literal;
		try {
			// Parsing and re-serialising means only well-formed JSON text reaches the script; text
			// that fails to parse becomes the literal null.
			literal = JSON.toJSONString(JSON.parse(json));
		} catch (JSONException e) {
			literal = "null";
		}
		return literal.replace("%", "\\u0025");
	}

	private static String toStringLiteral(String value) {
		// Unlike AboutMainActivity's version, a null value becomes an empty quoted string here
		// rather than the text "null".
		return JSON.toJSONString(value == null ? "" : value).replace("%", "\\u0025");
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
	}
	
	@JavascriptInterface
	public void webViewBack(){
		finish();
	}
}
