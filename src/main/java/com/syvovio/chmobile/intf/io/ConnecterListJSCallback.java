/*
 * Sends a connecter-list result to the page on the UI thread as commonCallback({isSuccess,
 * successKey, failKey, result}). This lets background callers such as getConnecterList report
 * directly.
 */
package com.syvovio.chmobile.intf.io;

import com.syvovio.chmobile.CHWebView;
import com.syvovio.chmobile.utils.TaskExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnecterListJSCallback implements ChNativeIO.IConnecterListJSCallback
{
	private CHWebView nativeWebView = null;

	public ConnecterListJSCallback(CHWebView webView)
	{
		nativeWebView = webView;
	}

	@Override
	public void callbac(final String successKey, final String failedKey, final boolean flag, final JSONArray result)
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
					// A null array leaves out the "result" key instead of sending null.
					if (result != null)
					{
						object.put("result", result);
					}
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
