package com.syvovio.ipp.bridge;

/**
 * Receives the messages a BridgeTask sends (1000 success, 1001 fail, 1002 error, or a task's own
 * code), on the main thread.
 */
public interface BridgeListener {

	void onTaskDone(int what, BridgeTask task);
}
