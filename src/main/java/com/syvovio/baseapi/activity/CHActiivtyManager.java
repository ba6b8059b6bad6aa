/*
 * Tracks activities in two parallel lists, where position i of mNames is the name registered with
 * the activity at position i of mActivies. Registration appends, so the last element is the
 * newest, and duplicates are kept. Removal and swap edit both lists at the same index to keep them
 * aligned.
 */
package com.syvovio.baseapi.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class CHActiivtyManager {
	private static CHActiivtyManager instance = null;
	static Object lock = new Object();
	private ArrayList<String> mNames = null;
	private ArrayList<Activity> mActivies = null;

	public static CHActiivtyManager getInstance() {
		if (instance == null) {
			synchronized (lock) {
				instance = new CHActiivtyManager();
			}
		}
		return instance;
	}

	private CHActiivtyManager() {
		mNames = new ArrayList<String>();
		mActivies = new ArrayList<Activity>();
	}

	/**
	 * 注册监听
	 */
	public void rigisterLister(String name, Activity activity) {
		if (activity == null || name == null) {
			return;
		}
		mNames.add(name);
		mActivies.add(activity);
	}

	/**
	 * 反注册监听
	 */
	public void unrigisterLister(String name, Activity activity) {
		if (!mNames.contains(name) || !mActivies.contains(activity)) {
			return;
		}
		// Removes the entry at the activity's index from both lists so they stay aligned.
		int index = mActivies.indexOf(activity);
		mNames.remove(index);
		mActivies.remove(index);
	}

	private int size() {
		return mActivies.size();
	}

	/**
	 * Index counts back from the newest. With three activities, 0 returns element 2 and 2 returns
	 * element 0, while index 3 or more returns null.
	 */
	public Activity getActivity(int index) {
		if ((size() - index) >= 1) {
			return mActivies.get(size() - index - 1);
		}

		return null;
	}

	public List<Activity> getActivities() {
		if (mActivies == null) {
			return null;
		}
		return mActivies;
	}

	public void swap(String previous, String now) {
		if (mNames.contains(now)) {
			int current = -1;
			// Scans from the end, so the newest entry named now is moved to the end of both lists
			// and becomes the newest.
			for (int i = mNames.size() - 1; i >= 0; i--) {
				if (now.equals(mNames.get(i))) {
					current = i;
					break;
				}
			}

			if (current != -1) {
				mNames.remove(current);
				mNames.add(now);
				Activity act = mActivies.get(current);
				mActivies.remove(current);
				mActivies.add(act);
			}
		}
	}
}
