/*
 * Reports a boolean outcome and a message to the page's commonCallback on the UI thread.
 * downloadApp and unZipApp hand it to DownloadMainThread and UnZip, and downloadApp also calls it
 * directly to reject a save path.
 */
package com.syvovio.chmobile.intf.io;

import com.syvovio.chmobile.CHWebView;
import com.syvovio.chmobile.utils.TaskExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public class JSCommonCallback implements ChNativeIO.IJSCommonCallback
{
	private CHWebView nativeWebView = null;

	public JSCommonCallback(CHWebView webView)
	{
		nativeWebView = webView;
	}

	@Override
	public void callbac(final String successKey, final String failedKey, final boolean flag, final String msg)
	{
		TaskExecutor.runTaskOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject object = new JSONObject();
				try
				{
					object.put("isSuccess", flag);
					object.put("successKey", successKey);
					object.put("failKey", failedKey);
					object.put("msg", msg);
					// Without a web view the object is still built, but nothing is sent.
					if (nativeWebView != null)
						nativeWebView.loadUrl("javascript:commonCallback(" + object.toString() + ");");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

}
