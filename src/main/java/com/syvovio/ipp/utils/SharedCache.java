/*
 * Wraps Android SharedPreferences in static helpers that read, write, count and delete values in a
 * named preferences file, opened with MODE_PRIVATE from the given Context on every call. The typed
 * readers return the caller's default when a key is absent or holds another type, because the
 * ClassCastException is caught. Each writer applies a single change through its own Editor and
 * returns the result of commit(), with any exception turned into false. The class holds no state,
 * so calls with the same filename share one underlying file.
 */
package com.syvovio.ipp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 本地存储工具类;
 */
public class SharedCache {

	//@formatter:off
	/** 判断filename文件中是否存在name指定的数据 */
	public static boolean contains(Context context, String filename, String name) {

		// Reports true for a key holding a value of any type, not only the type a later getter
		// expects.
		SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		return sp.contains(name);
	}
	
	/** 获取filename文件中name指定的value */
	public static String  getString (Context context, String filename, String name,String defaltValue){

		SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		try {
			// SharedPreferences throws ClassCastException when the key holds a non-String value,
			// and that case returns the default. For example, putInt(ctx, "f", "k", 5) followed by
			// getString(ctx, "f", "k", "x") gives "x".
			return sp.getString(name, defaltValue);
		} catch (ClassCastException e) {
			return defaltValue;
		}
	}

	/** 获取filename文件中name指定的value */
	public static int getInt (Context context, String filename, String name,int defaltValue){
		SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		try {
			// A key written by putLong or putFloat holds a boxed value of that type, so reading it
			// here falls into the catch and returns the default.
			return sp.getInt(name, defaltValue);
		} catch (ClassCastException e) {
			return defaltValue;
		}
	}
	/** 获取filename文件中name指定的value */
	public static boolean getBoolean (Context context, String filename, String name,boolean defaltValue){
		SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		try {
			// Booleans are not converted from stored strings or numbers. A mismatched type yields
			// the default, as in the other getters.
			return sp.getBoolean(name, defaltValue);
		} catch (ClassCastException e) {
			return defaltValue;
		}
	}

	/** 获取filename文件中name指定的value */
	public static float getFloat (Context context, String filename, String name,float defaltValue){
		SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		try {
			return sp.getFloat(name, defaltValue);
		} catch (ClassCastException e) {
			return defaltValue;
		}
	}
	/** 获取filename文件中name指定的value */
	public static long getLong (Context context, String filename, String name,long defaltValue){
		SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		try {
			// Returns the default when the key holds an int, because the stored value is an
			// Integer rather than a Long.
			return sp.getLong(name, defaltValue);
		} catch (ClassCastException e) {
			return defaltValue;
		}
	}
	/** 存取filename文件中name指定的value */
	public static boolean putString(Context context, String filename, String key,String value){
		// commit() writes synchronously on the calling thread, and its result is returned. The
		// other put methods, remove and clear do the same.
		try {
			// Unlike the getters, this lookup sits inside the try, so a failure while opening the
			// file also comes back as false instead of an exception.
			SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			// Under the SharedPreferences contract, a null value acts like removing the key.
			editor.putString(key,value);
			return editor.commit();
		} catch (Exception e) {
			
			return false;
		}
	}

	/** 存取filename文件中name指定的value */
	public static boolean putInt(Context context, String filename, String key,int value){
		try {
			SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putInt(key,value);
			return editor.commit();
		} catch (Exception e) {
			
			return false;
		}
	}

	/** 存取filename文件中name指定的value  */
	public static boolean putBoolean(Context context, String filename, String key,boolean value){
		try {
			SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putBoolean(key,value);
			return editor.commit();
		} catch (Exception e) {
			
			return false;
		}
	}
	/** 存取filename文件中name指定的value  */
	public static boolean putFloat(Context context, String filename, String key,float value){
		try {
			SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putFloat(key,value);
			return editor.commit();
		} catch (Exception e) {
			
			return false;
		}
	}
	
	/** 存取filename文件中name指定的value */
	public static boolean putLong(Context context, String filename, String key,long value){
		try {
			SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putLong(key,value);
			return editor.commit();
		} catch (Exception e) {
			
			return false;
		}
	}

	/** 删除filename中指定的key */
	public static boolean remove(Context context, String filename, String key){
		try {
			SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.remove(key);
			// The editor holds only this removal, so committing it touches no other key in the
			// file.
			return editor.commit();
		} catch (Exception e) {
			
			return false;
		}
	}

	/**
	 * Counts the entries of every type in the file. getAll() is called twice, and a null result
	 * counts as 0.
	 */
	public static int size(Context context, String filename) {
		SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		return sp.getAll() != null?sp.getAll().size():0;
	}

	/** 清空filename文件中的数据 */
	public static boolean clear(Context context, String filename){
		try {
			SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			// Empties the whole file. Since this editor carries no puts, nothing is written back
			// after the clear.
			editor.clear();
			return editor.commit();
		} catch (Exception e) {
			return false;
		}
	}
	//@formatter:on
}
