/*
 * Lists gateways. It receives the raw list JSON in the "linkerList" extra and hands it to the
 * page's setInfo once the page has loaded. A click opens GatewayDeviceListActivity with the
 * clicked entry's "id" passed as "linkerid".
 */
package com.syvovio.ipp.activity.about;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.activity.device.MyBaseActivity;

public class GatewayListActivity extends MyBaseActivity {

	private String linkerList;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView.loadUrl("file:///android_asset/html/about/gateway_list.html");
		webView.addJavascriptInterface(this, "myNative");
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// This is null when AboutMainActivity started this screen before its gateway-list request
		// had succeeded.
		linkerList = this.getIntent().getStringExtra("linkerList");
		webView.setWebViewClient(new CHWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// This runs after every page finish, so a reload resends the same list.
				webView.loadUrl("javascript:setInfo(" + toJsonLiteral(linkerList) + ")");
			}
		});
	}

	private static String toJsonLiteral(String json) {
		String literal;
		try {
			// Only parsed and re-serialised JSON reaches the script; unparseable text, for
			// example, becomes the literal null.
			literal = JSON.toJSONString(JSON.parse(json));
		} catch (JSONException e) {
			literal = "null";
		}
		return literal.replace("%", "\\u0025");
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
		JSONObject jsonObj = JSONObject.parseObject(json);
		// A click without an "id" key sends a null linkerid, which the device page shows as an
		// empty string.
		String linkerid = jsonObj.getString("id");
		startActivity(new Intent(this, GatewayDeviceListActivity.class)
				.putExtra("linkerid", linkerid));
	}

	@JavascriptInterface
	public void webViewBack() {
		finish();
	}
}
