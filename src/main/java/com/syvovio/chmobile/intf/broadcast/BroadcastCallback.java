/*
 * Turns a received broadcast into a call to the page's boradcastCallback function. On the UI
 * thread it builds {action, msg} from the Intent and loads it into the web view as a javascript:
 * URL.
 */
package com.syvovio.chmobile.intf.broadcast;

import android.content.Intent;

import com.syvovio.chmobile.CHWebView;
import com.syvovio.chmobile.utils.TaskExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastCallback implements CHBroadcastReceiver.CHBroadcastCallbackInterface
{
	private CHWebView nativeWebView = null;

	public BroadcastCallback(CHWebView webView)
	{
		nativeWebView = webView;
	}

	@Override
	public void callbac(final Intent intent)
	{
		// The JSON building and loadUrl are handed to TaskExecutor's UI-thread runner rather than
		// run on the caller's thread.
		TaskExecutor.runTaskOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject object = new JSONObject();
				try
				{
					String msg = intent.getStringExtra("msg");
					object.put("action", intent.getAction());
					// A broadcast without the "msg" extra is sent with an empty string, so the
					// page always receives a msg field.
					if (msg == null)
						msg = "";
					object.put("msg", msg);
					System.out.println("接到广播：action=" + intent.getAction());
					System.out.println("接到广播：msg=" + msg);
					if (nativeWebView != null)
						nativeWebView.loadUrl("javascript:boradcastCallback(" + object.toString() + ");");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

}
