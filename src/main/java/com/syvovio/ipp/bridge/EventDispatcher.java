/*
 * Keeps the listeners in a list guarded by this object's lock and hands every dispatched task to
 * each of them on the main thread. registerListener ignores null and duplicates, and dispatch only
 * posts, so any thread may call it.
 */
package com.syvovio.ipp.bridge;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Keeps the screens that listen for task results and calls them on the main thread. */
public class EventDispatcher {

	private final List<BridgeListener> mListeners = new ArrayList<BridgeListener>();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public synchronized void registerListener(BridgeListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public synchronized void unregisterListener(BridgeListener listener) {
		mListeners.remove(listener);
	}

	void dispatch(final int what, final BridgeTask task) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				List<BridgeListener> listeners;
				synchronized (EventDispatcher.this) {
					// Copying under the lock lets a listener unregister itself inside onTaskDone
					// without breaking the loop; a listener registered after the copy misses this
					// message.
					listeners = new ArrayList<BridgeListener>(mListeners);
				}
				for (BridgeListener listener : listeners) {
					listener.onTaskDone(what, task);
				}
			}
		});
	}
}
