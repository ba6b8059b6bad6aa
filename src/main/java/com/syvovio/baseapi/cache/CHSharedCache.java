package com.syvovio.baseapi.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * share缓存
 */
public class CHSharedCache {
	
	/**
	 * @param context
	 *            上下文
	 * @param fileName
	 *            文件名
	 * @param key
	 *            键值
	 * @return 是否包含
	 */
	public static boolean contains(Context context, String fileName,  String key) {
		// Every method opens fileName in MODE_PRIVATE, so only this app reaches the file.
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).contains(key);
	}

	/**
	 * @param context
	 *            上下文
	 * @param fileName
	 *            文件名
	 * @param key
	 *            键值
	 * @param defValue
	 *            默认值
	 * @return 获取字符信息
	 */
	public static String getString(Context context, String fileName, String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		String result = defValue;
		try {
			// A ClassCastException means the key holds another type. It is swallowed and defValue
			// returned, e.g. a key written by putInt and read here.
			result = sp.getString(key, defValue);
		} catch (ClassCastException e) {

		}

		return result;
	}

	/**
	 * @param context
	 *            上下文
	 * @param fileName
	 *            文件名
	 * @param key
	 *            键值
	 * @param defValue
	 *            默认值
	 * @return 获取int信息
	 */
	public static int getInt(Context context, String fileName, String key, int defValue) {
		int result = defValue;
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// 获得值  
		try {
			// Same rule as getString: a value of another type yields defValue. A null context is
			// not caught in the getters.
			result = sp.getInt(key, defValue);
		} catch (ClassCastException e) {
		}
		return result;
	}

	/**
	 * @param context
	 *            上下文
	 * @param fileName
	 *            文件名
	 * @param key
	 *            键值
	 * @param defValue
	 *            默认值
	 * @return 获取布尔型数据
	 */
	public static boolean getBoolean(Context context, String fileName, String key, boolean defValue) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		boolean result = defValue;
		try {
			// A value stored under another type returns defValue.
			result = sp.getBoolean(key, defValue);
		} catch (ClassCastException e) {
		}

		return result;
	}

	/**
	 * @param context
	 *            上下文
	 * @param fileName
	 *            文件名
	 * @param key
	 *            键值
	 * @param defValue
	 *            默认值
	 * @return 获取浮点型数
	 */
	public static float getFloat(Context context, String fileName, String key, float defValue) {
		float result = defValue;
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// 获得值
		try {
			// A value stored under another type returns defValue.
			result = sp.getFloat(key, defValue);
		} catch (ClassCastException e) {
		}
		return result;
	}

	/**
	 * @param context
	 *            上下文
	 * @param fileName
	 *            文件名
	 * @param key
	 *            键值
	 * @param defValue
	 *            默认值
	 * @return 获取长整形数据
	 */
	public static long getLong(Context context, String fileName, String key, long defValue) {
		long result = defValue;
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// 获得值
		try {
			// A value stored under another type returns defValue.
			result = sp.getLong(key, defValue);
		} catch (ClassCastException e) {
		}
		return result;
	}

	/**
	 * @param context
	 *            上下文
	 * @param fileName
	 *            文件名
	 * @param key
	 *            键值
	 * @param value
	 *            存储信息
	 * @return 是否成功
	 */
	public static boolean putString(Context context, String fileName, String key, String value) {
		// Any exception, including one from a null context, becomes false.
		try {
			SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, value);
			// commit() writes before returning, and its boolean result is returned, so false
			// means the write failed.
			return editor.commit();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * @param context
	 *            上下文
	 * @param fileName
	 *            文件名
	 * @param key
	 *            键值
	 * @param value
	 *            存储信息
	 * @return 是否成功
	 */
	public static boolean putInt(Context context, String fileName, String key, int value) {
		try {
			SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(key, value);
			return editor.commit();
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * @param context
	 *            上下文
	 * @param fileName
	 *            文件名
	 * @param key
	 *            键值
	 * @param value
	 *            存储信息
	 * @return 是否成功
	 */
	public static boolean putBoolean(Context context, String fileName, String key, boolean value) {
		try {
			SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(key, value);
			return editor.commit();
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * @param context
	 *            上下文
	 * @param fileName
	 *            文件名
	 * @param key
	 *            键值
	 * @param value
	 *            存储信息
	 * @return 是否成功
	 */
	public static boolean putFloat(Context context, String fileName, String key, float value) {
		try {
			SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putFloat(key, value);
			return editor.commit();
		} catch (Exception e) {
			return false;
		}
	}
	
		/**
		 * @param context
		 *            上下文
		 * @param fileName
		 *            文件名
		 * @param key
		 *            键值
		 * @param value
		 *            存储信息
		 * @return 是否成功
		 */
		public static boolean putLong(Context context, String fileName, String key, long value) {
			try {
				SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putLong(key, value);
				return editor.commit();
			} catch (Exception e) {
				return false;
			}
		}
	

	/**
	 * @param context
	 *            上下文
	 * @param fileName
	 *            文件名
	 * @param key
	 *            键值
	 * @return 是否成功
	 */
	public static boolean remove(Context context, String fileName, String key) {
		try {
			SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			// Removing a key that is absent still returns true.
			edit.remove(key);
			return edit.commit();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * @param context
	 *            上下文
	 * @param fileName
	 *            文件名
	 * @return 缓存大小
	 */
	public static int size(Context context, String fileName)
	{
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		if(sp.getAll() != null)
		{
			// Counts keys of every type in the file.
			return sp.getAll().size();
		}else
		{
			return 0;
		}
	}
	
	/**
	 * @param context
	 *            上下文
	 * @param fileName
	 *            文件名
	 * @return 是否清缓成功
	 */
	public static boolean clear(Context context, String fileName) {
		try {
			SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			// Clears every key in the file, not just those written by one caller.
			edit.clear();
			return edit.commit();
		} catch (Exception e) {
			return false;
		}
	}
}
