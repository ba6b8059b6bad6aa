/*
 * Base activity that registers itself with CHEventDispatcher and CHActiivtyManager in onCreate and
 * unregisters in onDestroy, so the manager's lists follow live instances. Helpers close an
 * activity by recency, close all of them, or reorder the manager and bring an existing activity to
 * the front.
 */
package com.syvovio.baseapi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvovio.baseapi.CHEventDispatcher;
import com.syvovio.baseapi.IBridgeCallback;

import java.util.List;

public class CHBaseActivity extends Activity implements IBridgeCallback {
	/** 事件调度器 */
	protected CHEventDispatcher mEventDispatcher = CHEventDispatcher.getInstance();
	protected CHActiivtyManager chActivityManager = CHActiivtyManager.getInstance();
	private String name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 注册监听
		mEventDispatcher.rigisterLister(this);

		// getClass().toString() yields "class " plus the full class name. This is the same form
		// openActivity builds from type, so swap can match it.
		name = getClass().toString();
		chActivityManager.rigisterLister(name, this);
	}

	@Override
	public void onTaskDone(String method, Object param) {
		
	}

	@Override
	public void onDestroy() {
		// 反注册监听
		mEventDispatcher.unrigisterLister(this);
		chActivityManager.unrigisterLister(name, this);

		super.onDestroy();
	}

	public boolean closeActivity(int index) {
		Activity activity = chActivityManager.getActivity(index);
		if (activity != null) {
			activity.finish();
			return true;
		}
		return false;
	}

	public int closeActivities() {
		List<Activity> acts = chActivityManager.getActivities();
		if (acts != null) {
			int size = acts.size();

			// Finishes from newest to oldest, and the returned count is the size read before any
			// finish call.
			for (int i = size -1; i >= 0; --i) {
				acts.get(i).finish();
			}

			return size;
		}
		return 0;
	}

	public void openActivity(Intent intent, Class<?> type) {
		chActivityManager.swap(getClass().toString(), type.toString());

		// activity已存在时移到前台，不会重新创建
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	public boolean chNavigateUpTo(Intent intent) {
		return navigateUpTo(intent);
	}

}
