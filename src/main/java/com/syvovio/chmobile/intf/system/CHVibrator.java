/*
 * A process-wide singleton that vibrates the device, caching the Vibrator service from the first
 * non-null Context it is given.
 */
package com.syvovio.chmobile.intf.system;

import android.content.Context;
import android.os.Vibrator;

public class CHVibrator {
	/**
	 * 单例对象实例
	 */
	private static final CHVibrator instance = new CHVibrator();
	private Vibrator myVibrator = null;

	
	private CHVibrator() {

	}
	
	public static CHVibrator getInstance() {
		return instance;
	}
	
	// 震动（input:震动时长  output:成功：true 否则:false）
	public boolean doVibrator(Context context,int duration) {
		// Returns false only while no Context has supplied a service, e.g. on a first call with
		// null.
		if ((myVibrator == null)&&(context!=null)) {
			myVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}
		
		if(myVibrator != null){
			myVibrator.vibrate(duration);
			return true;
		}
		return false;
	}
}
