package com.syvovio.ipp.view;

import android.os.CountDownTimer;

/**
 * Forwards CountDownTimer events to an optional callback.
 */
public class TimeCount extends CountDownTimer {

	TimeCountCallBack mTimeCountCallBack;

	/**
	 * @param millisInFuture    The number of millis in the future from the call
	 *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
	 *                          is called.
	 * @param countDownInterval The interval along the way to receive
	 *                          {@link #onTick(long)} callbacks.
	 */
	public TimeCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Checked on every event, so the callback can be set or replaced after start(); events
		// with no callback set are dropped.
		if (mTimeCountCallBack != null) {
			mTimeCountCallBack.onTick(millisUntilFinished);
		}
	}

	@Override
	public void onFinish() {
		if (mTimeCountCallBack != null) {
			mTimeCountCallBack.onFinish();
		}
	}

	public void setTimeCountCallBack(TimeCountCallBack _mTimeCountCallBack) {
		mTimeCountCallBack = _mTimeCountCallBack;
	}

	public interface TimeCountCallBack {
		void onTick(long millisUntilFinished);

		void onFinish();
	}

}
