/*
 * Shows a bundled air-cleaner page in the inherited web view and exposes this activity to it as
 * myNative, so the page can close the screen through webViewBack.
 */
package com.syvovio.ipp.activity.virtual;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.syvovio.ipp.activity.device.MyBaseActivity;

public class AirCleanerHtmlActivity extends MyBaseActivity  {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        webView.loadUrl("file:///android_asset/html/virtualdev/aircleaner.html");
		webView.addJavascriptInterface(this, "myNative");
	}
	
	@Override
	@JavascriptInterface
	public void webViewBack() {
		finish();
	}
}
