package com.syvovio.baseapi;

/**
 * Receives a task result. CHBaseActivity implements it with an empty body.
 */
public interface IBridgeCallback {

	/**
	 * 通知回调
	 * @param method  任务标识
	 * @param param 通知参数
	 */
	void onTaskDone(String method, Object param);
}
