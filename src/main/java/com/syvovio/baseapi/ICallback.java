package com.syvovio.baseapi;

/**
 * CHDataBaseManager calls this from the Runnable it hands to CHThreadManager.
 */
public interface ICallback {

	/**
	 * 数据库操作回调
	 * 
	 * @param resultCode
	 *            int 操作结果状态码 0:操作成功，1：sql语句错误，2：数据库未打开
	 * @param desc
	 *            结果描述
	 */
	public void onCallback(int resultCode, String desc);
	
}
