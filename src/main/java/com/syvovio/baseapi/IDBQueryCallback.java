package com.syvovio.baseapi;

import android.database.Cursor;

/**
 * CHDataBaseManager passes a null cursor whenever resultCode is not 0.
 */
public interface IDBQueryCallback {
	/**
	 * 查询回调
	 * @param resultCode int 操作结果状态码 0:查询操作成功，1：sql语句错误，2：数据库未打开
	 * @param desc 结果描述
	 * @param cursor 查询结果集
	 */
	public void onCallback(int resultCode,String desc,Cursor cursor);
}
