/*
 * Singleton holding a static list of activities that CHBaseActivity adds itself to in onCreate and
 * removes itself from in onDestroy. The instance is created lazily while holding Constant.lock.
 */
package com.syvovio.baseapi;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class CHEventDispatcher {
	private static CHEventDispatcher instance = null;
	/**
	 * Static, so every instance shares one list.
	 */
	private static List<Activity> activityList = new ArrayList<Activity>();

	public static CHEventDispatcher getInstance() {
		synchronized (Constant.lock) {
			if (instance == null) {
				instance = new CHEventDispatcher();
			}
			return instance;
		}
	}

	/**
	 * 注册监听
	 */
	public void rigisterLister(Activity activity) {
		if (activity == null) {
			return;
		}
		// Null and already-registered activities are ignored, so each activity appears at most
		// once.
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/**
	 * 反注册监听
	 */
	public void unrigisterLister(Activity activity) {
		if (activity == null) {
			return;
		}
		if (activityList.contains(activity)) {
			activityList.remove(activity);
		}
	}
	
	/**
	 * 调用监听
	 */
	public void eventDispater() {
		int dispaterSize = activityList.size();
		for (int i = 0; i < dispaterSize; i++) {
			
		}
	}
	
}
