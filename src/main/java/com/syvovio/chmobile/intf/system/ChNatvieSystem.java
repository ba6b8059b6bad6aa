/*
 * Routes page requests for device features to system helpers: phone calls, vibration, sharing and
 * notifications. Each one uses the WebView's Context, except share, which takes an Activity from
 * its caller. Vibration goes through the CHVibrator singleton, so its cached service is shared
 * with every other caller.
 */
package com.syvovio.chmobile.intf.system;

import android.app.Activity;

import com.syvovio.chmobile.CHWebView;
import com.syvovio.chmobile.utils.AppUtils;
import com.syvovio.chmobile.utils.DeviceUtils;

/**
 * Description 系统相关
 *
 */
public class ChNatvieSystem implements IChNativeSystem {
	private CHWebView nativeWebView = null;


	public ChNatvieSystem(CHWebView webView) {
		nativeWebView = webView;
	}

	@Override
	public void makePhoneCall(String phoneNumber){
        DeviceUtils.openPhoneCall(nativeWebView.getContext(), phoneNumber);
	}

	@Override
	public void sendShortMsg(String phoneNumber,String content,String successKey,String failKey){	
	}

	@Override
	public void vibrator(int duration){
		// The duration is passed on to Vibrator.vibrate as milliseconds, and the boolean result is
		// dropped.
		CHVibrator.getInstance().doVibrator(nativeWebView.getContext(),duration);
	}

	public boolean share(Activity activity,String title, String text, String uri){
        return AppUtils.systemShare(activity, title,text, uri);
	}

	/**
	 * 系统通知
	 * @param title
	 * @param text
	 * @param uri
	 */
	@Override
	public void notify(String title, String text, String uri){
		   AppUtils.systemNotify(nativeWebView.getContext(), title,text,uri);
	   }
}
