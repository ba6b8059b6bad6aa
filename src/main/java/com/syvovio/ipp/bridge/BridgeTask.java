package com.syvovio.ipp.bridge;

/**
 * A unit of background work run by BridgeHandler. getEvent() names the request; the task hands
 * its result on with setData and tells the listeners with sendMessage.
 */
public abstract class BridgeTask implements Runnable {

	/** Told once when the task has finished, whatever the outcome. */
	public interface TaskListener {
		void onTaskDone();
	}

	protected TaskListener mTaskListener;

	private final int mEvent;
	private Object mData;
	private long mTimestamp;

	public BridgeTask(int event) {
		mEvent = event;
	}

	public int getEvent() {
		return mEvent;
	}

	public Object getData() {
		return mData;
	}

	public void setData(Object data) {
		mData = data;
	}

	public long getTimestamp() {
		return mTimestamp;
	}

	void setTimestamp(long timestamp) {
		mTimestamp = timestamp;
	}

	@Override
	public void run() {
		taskRun();
	}

	protected abstract void taskRun();

	/** Hands this task to every registered listener with the given code. */
	public void sendMessage(int what) {
		BridgeHandler.getInstance().getEventDispatcher().dispatch(what, this);
	}
}
