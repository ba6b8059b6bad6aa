/*
 * Base for HTTP work run as a bridge task. taskRun calls the subclass's request(), sends
 * HTTP_REQUEST_ERROR if it throws, and then tells the listener it is done. A normal return sends
 * no message, so a subclass has to call sendSuccessMessage itself.
 */
package com.syvovio.ipp.http;

import android.os.Handler;
import android.os.Looper;

import com.syvovio.ipp.bridge.BridgeTask;
import com.syvovio.ipp.utils.LogUtils;

public abstract class HttpRequestTask extends BridgeTask implements SystemConfig {
	private static final String TAG = "HttpRequestTask";
	
	private StatusCodeException mStatusCode;

	public HttpRequestTask(int type) {
		super(type);
	}

	@Override
	protected void taskRun() {
		try {
			request();
		} catch (StatusCodeException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "StatusCodeException:" + e.getMessage());
			mStatusCode = e;
			sendErrorMessage();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, "Exception:" + e.getMessage());
			sendErrorMessage();
		} finally {
			// the listener is notified once, whatever the outcome
			if (mTaskListener != null) {
				mTaskListener.onTaskDone();
				mTaskListener = null;
			}
		}
	}
	
	public abstract void request() throws Exception;
	
	public void sendErrorMessage(){
		sendMessage(SystemConfig.HTTP_REQUEST_ERROR);
	}
	
	public void sendSuccessMessage() {
		sendMessage(SystemConfig.HTTP_REQUEST_SUCCESS);
	}

	/** Sends the message after the given delay in milliseconds. */
	public void sendMessageDelayed(final int what, long delayMillis) {
		// The Handler is bound to the main looper, so the delayed sendMessage runs on the main
		// thread whichever thread calls this.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				sendMessage(what);
			}
		}, delayMillis);
	}
}
