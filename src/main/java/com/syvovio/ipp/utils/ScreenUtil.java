/*
 * Returns the default display's width in pixels, by filling a fresh DisplayMetrics through the
 * Context's WindowManager service.
 */
package com.syvovio.ipp.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕计算工具类
 */
public class ScreenUtil {

	/**
	 * 从act获取屏幕宽度
	 */
	public static int getScreenWidth(Context act){

		WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
}
