package com.syvovio.ipp.bridge;

/** Base of the controllers: each request is a BridgeTask run in the background. */
public class BaseController {

	protected void runBridgeTask(BridgeTask task) {
		runBridgeTask(task, null, System.currentTimeMillis());
	}

	protected void runBridgeTask(BridgeTask task, String tag) {
		runBridgeTask(task, tag, System.currentTimeMillis());
	}

	/**
	 * @param tag       names the request
	 * @param timestamp given back by task.getTimestamp(), so a screen can tell its own request
	 */
	protected void runBridgeTask(BridgeTask task, String tag, long timestamp) {
		task.setTimestamp(timestamp);
		BridgeHandler.getInstance().execute(task);
	}
}
