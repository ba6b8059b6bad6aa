/*
 * Bridges the page's broadcast requests to Android broadcasts through the web view's Context.
 * broadcast sends an Intent that carries the text in the "msg" extra. registerBroadcast pairs a
 * CHBroadcastReceiver with a BroadcastCallback so that matching broadcasts come back to the page.
 * unregisterBroadcast passes the web view the same action string that registration used.
 */
package com.syvovio.chmobile.intf.broadcast;

import android.content.Intent;
import android.content.IntentFilter;

import com.syvovio.chmobile.CHWebView;

public class Broadcast implements IBroadcast
{
	private CHWebView nativeWebView = null;

	public Broadcast(CHWebView webView)
	{
		nativeWebView = webView;
	}

	@Override
	public boolean broadcast(String action, String msg)
	{
		Intent intent = new Intent();
		// 设定广播名
		intent.setAction(action);
		// 设置携带的数据
		intent.putExtra("msg", msg);
		System.out.println("sendBroadcast：action=" + action);
		System.out.println("sendBroadcast：msg=" + msg);
		// Stays false when there is no web view or Context, because nothing was sent.
		boolean flag = false;
		if (nativeWebView != null && nativeWebView.getContext() != null)
		{
			nativeWebView.getContext().sendBroadcast(intent);
			flag = true;
		}
		return flag;
	}

	@Override
	public void registerBroadcast(String action)
	{
		System.out.println("regeister action=" + action);
		IntentFilter intent = new IntentFilter(action);
		if (nativeWebView != null && nativeWebView.getContext() != null)
		{
			// 定义广播接口接受
			CHBroadcastReceiver br = new CHBroadcastReceiver(new BroadcastCallback(nativeWebView), action);
			// The action string is passed along as the key, and unregisterBroadcast later passes
			// the same string to remove the receiver.
			nativeWebView.registerReceiver(action, br, intent);
		}
	}

	@Override
	public void unregisterBroadcast(String action)
	{
		System.out.println("unRegister action=" + action);
		if (nativeWebView != null)
		{
			nativeWebView.unRegisterReceiver(action);
		}
	}
}
