/*
 * Forwards a received broadcast to the callback only when its action equals the one given at
 * construction. A null action, a different action or a missing callback is ignored.
 */
package com.syvovio.chmobile.intf.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CHBroadcastReceiver extends BroadcastReceiver
{
	public interface CHBroadcastCallbackInterface // 申明一个接口
	{
		public void callbac(Intent intent);
	}

	CHBroadcastCallbackInterface callbackInterface = null; // 申明一个强类型
	String myAction = ""; // 申明一个字符串类型

	public CHBroadcastReceiver(CHBroadcastCallbackInterface callbackInterface, String myAction)
	{
		this.myAction = myAction;
		this.callbackInterface = callbackInterface;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// For example, a receiver built for "a.b" forwards an Intent with action "a.b" and drops
		// one with "a.c" or with no action.
		if (action != null && myAction != null && action.equals(myAction) && callbackInterface != null)
		{
			callbackInterface.callbac(intent);
		}
	}

}
