package com.syvovio.chmobile.utils;

import android.content.Context;

import com.syvovio.chmobile.view.ChMangerToast;

/** 页面展示帮助类 */
public class DisplayUtils {
	/**
	 * 显示自定义吐司控件
	 * @param context
	 * @param tipContent
	 * @param type
	 * @param duration
	 */
	public static void CHToast(Context context, String tipContent,String type, int duration) {
		ChMangerToast toast = ChMangerToast.makeText(context, tipContent,duration,type);
		toast.show();
	}
}
