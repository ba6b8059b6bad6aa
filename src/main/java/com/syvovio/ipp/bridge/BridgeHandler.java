package com.syvovio.ipp.bridge;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs bridge tasks off the main thread and owns the dispatcher that reports their results. */
public class BridgeHandler {

	private static BridgeHandler instance;

	private final EventDispatcher mEventDispatcher = new EventDispatcher();
	private final ExecutorService mExecutor = Executors.newCachedThreadPool();

	public static synchronized BridgeHandler getInstance() {
		if (instance == null) {
			instance = new BridgeHandler();
		}
		return instance;
	}

	public EventDispatcher getEventDispatcher() {
		return mEventDispatcher;
	}

	void execute(BridgeTask task) {
		mExecutor.execute(task);
	}
}
