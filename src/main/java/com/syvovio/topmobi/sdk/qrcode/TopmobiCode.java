/*
 * Exposes scanning and code creation to JavaScript in a WebView under the name "topmobi_code".
 * registe attaches a new instance bound to the activity and the WebView. scanCode gives CodeUtil a
 * callback that turns the scan outcome into JSON and calls the page's commonCallback function.
 * createCode forwards to CodeUtil and returns the saved image path.
 */
package com.syvovio.topmobi.sdk.qrcode;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class TopmobiCode {

	private Activity activity;
	private WebView webView;

	public TopmobiCode(Activity activity, WebView webView) {
		super();
		this.activity = activity;
		this.webView = webView;
	}

	public static void registe(Activity activity, WebView webView) {
		webView.addJavascriptInterface(new TopmobiCode(activity, webView),
				"topmobi_code");
	}

	@JavascriptInterface
	public void scanCode(final String successKey, final String failKey) {
		Handler.Callback callback = new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// If either key is missing, nothing is sent back to the page.
				if (TextUtils.isEmpty(successKey) || TextUtils.isEmpty(failKey)) {
					return false;
				}
				// The JSON echoes both keys back to the page. isSuccess is true only when the scan
				// delivered a non-null object, which is then sent as "result".
				final JSONObject result = new JSONObject();
				try {
					result.put("successKey", successKey);
					result.put("failKey", failKey);
					if (msg.obj != null) {
						result.put("isSuccess", true);
						result.put("result", msg.obj);
						result.put("msg", "\u93b5\ue0a4\u721c\u93b4\u612c\u59db");
					} else {
						result.put("isSuccess", false);
						result.put("msg", "\u93b5\ue0a4\u721c\u6fb6\u8fab\u89e6");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					// WebView calls must run on its own thread, and this callback runs on whatever
					// thread called scanResultHandler, so the loadUrl call is posted.
					webView.post(new Runnable() {

						@Override
						public void run() {
							// The JSON text is placed directly into a javascript: URL as the
							// single argument of commonCallback.
							webView.loadUrl("javascript:commonCallback("
									+ result.toString() + ");");
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The return value has no effect, because CodeUtil.scanResultHandler ignores it.
				return false;
			}
		};
		CodeUtil.scanCode(activity, callback);
	}

	/**
	 * JavaScript interface methods run on a WebView background thread, so rendering and saving the
	 * image happen synchronously there before the path is returned.
	 */
	@JavascriptInterface
	public String createCode(String text, int type, String imgName, int width,
			int height) {
		return CodeUtil.createCode(activity, text, type, imgName, width, height);
	}

}
