/*
 * Wraps one SQLiteDatabase reference that is opened or created by path and later closed. execSql,
 * execMultipleSql and query each wrap their work in a Runnable and hand it to CHThreadManager.
 * Each reports through a callback with code 0 for success, 1 for an SQL error, or 2 when no
 * database is open. openDataBase must succeed first, or the callbacks get code 2.
 */
package com.syvovio.baseapi.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.syvovio.baseapi.ICallback;
import com.syvovio.baseapi.IDBQueryCallback;
import com.syvovio.baseapi.thread.CHThreadManager;

import java.util.List;

/**
 * 操作数据库的行为，包括打开一个数据库，关闭一个数据库，以及执行sql语句等操作都在该类中调用 SQLiteDatabase中的方法。
 */
public class CHDataBaseManager {

	private final String TAG = "CHDataBase";
	// 操作数据库的全局数据变量
	private SQLiteDatabase mDatabase = null;

	// 操作执行结果
	private final int OPERATION_SUCCESS = 0;
	/**
	 * These codes match those documented in ICallback and IDBQueryCallback.
	 */
	private final int FAILD_SQLERROR = 1;
	private final int FAILD_NOTOPEN = 2;

	private Context mContext;

	// 构造器
	public CHDataBaseManager(Context context) {
		mContext = context;
	}

	/**
	 * 打开一个数据库，如果数据库不存在，将创建一个新的数据库，其中0或Context.MODE_PRIVATE指的是私有操作模式。
	 * 
	 * @param strFileFullName
	 *            数据库路径
	 * @return 是否打开或创建成功
	 */
	public boolean openDataBase(String strFileFullName) {

		// 定义返回值
		boolean bResult = false;

		// An empty or null path is only logged and returns false, leaving any database already
		// open untouched.
		if (TextUtils.isEmpty(strFileFullName)) {
			Log.e(TAG, "数据库路径不能为空!");
		} else {

			try {
				// Any previously opened database is closed before the new one is opened, so if the
				// open fails no database remains and later operations report code 2.
				if (null != mDatabase) {

					if (mDatabase.isOpen()) {
						mDatabase.close();
					}

					mDatabase = null;
				}

				mDatabase = mContext.openOrCreateDatabase(strFileFullName, Context.MODE_PRIVATE, null);
				bResult = true;
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "数据库创建失败!");
			}
		}

		return bResult;
	}

	/**
	 * 执行sql语句
	 */
	public void execSql(final String sql, final ICallback callBack) {
		Runnable run = new Runnable() {
			
			@Override
			public void run() {
				// The field is read once into a local, so the isOpen check and the execSQL call
				// use the same object even if closeDataBase clears the field meanwhile.
				final SQLiteDatabase db = mDatabase;
				if (null != db && db.isOpen()) {

					try {
						
						// Only SQLException maps to code 1. A database closed meanwhile maps to
						// code 2; other exceptions leave run without calling the callback.
						db.execSQL(sql);
						callBack.onCallback(OPERATION_SUCCESS, "操作成功");
						
					} catch (SQLException e) {
						callBack.onCallback(FAILD_SQLERROR, "操作失败,sql语句错误:" + e.getMessage());
					} catch (IllegalStateException e) {
						callBack.onCallback(FAILD_NOTOPEN, "操作失败,数据库未打开");
					}
					
				} else {
					callBack.onCallback(FAILD_NOTOPEN, "操作失败,数据库未打开");
					Log.e(TAG, "请先打开或创建数据库！");
				}
			}
		};
		// createThread returns an id that startThread uses, and the callback is invoked from
		// within the Runnable rather than directly by execSql.
		Long id = CHThreadManager.getInstance().createThread(run);
		CHThreadManager.getInstance().startThread(id);
	}

	/**
	 * 执行多个sql语句
	 */
	public void execMultipleSql(final List<String> sqls, final ICallback callBack){
		Runnable run = new Runnable() {
			
			@Override
			public void run() {
				final SQLiteDatabase db = mDatabase;
				if (null != db && db.isOpen()) {

					// All statements share one transaction. An exception from any of them skips
					// setTransactionSuccessful, so endTransaction rolls the whole batch back, and
					// code 1 is reported even for non-SQL exceptions.
					db.beginTransaction();
					try{
						for(String sql:sqls){
							db.execSQL(sql);
						}
						db.setTransactionSuccessful();
						callBack.onCallback(OPERATION_SUCCESS, "操作成功");
					}catch (Exception e) {
					e.printStackTrace();
					callBack.onCallback(FAILD_SQLERROR, "操作失败,sql语句错误:" + e.getMessage());
					}finally{
						db.endTransaction();
					}
					
				} else {
					callBack.onCallback(FAILD_NOTOPEN, "操作失败,数据库未打开");
					Log.e(TAG, "请先打开或创建数据库！");
				}
			}
		};
		Long id = CHThreadManager.getInstance().createThread(run);
		CHThreadManager.getInstance().startThread(id);
	}
	
	/**
	 * 执行查询sql语句，返回Cursor
	 */
	public void query(final String sql, final IDBQueryCallback callBack) {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				final SQLiteDatabase db = mDatabase;
				if (null != db && db.isOpen()) {
					try {
						
						// The open cursor is passed to the callback, which then owns it. On
						// failure the cursor argument is null.
						Cursor cursor = db.rawQuery(sql, null);
						callBack.onCallback(OPERATION_SUCCESS, "操作成功", cursor);
						
					} catch (Exception e) {
						e.printStackTrace();
						callBack.onCallback(FAILD_SQLERROR, "操作失败,sql语句错误:" + e.getMessage(), null);
					}
					
				} else {
					callBack.onCallback(FAILD_NOTOPEN, "操作失败,数据库未打开", null);
					Log.e(TAG, "请先打开或创建数据库！");
				}
			}
		};
		Long id = CHThreadManager.getInstance().createThread(run);
		CHThreadManager.getInstance().startThread(id);
	}

	/**
	 * 关闭数据库
	 * 
	 * @return 是否关闭成功
	 */
	public boolean closeDataBase() {

		boolean bResult = false;

		// Returns true only when an open database was closed. In the else branch the reference is
		// still cleared, so a later open starts fresh.
		if (null != mDatabase && mDatabase.isOpen()) {

			try {
				mDatabase.close();
				mDatabase = null;
				bResult = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			Log.e(TAG, "要关闭数据库未打开!");
			mDatabase = null;
		}

		return bResult;
	}

}
