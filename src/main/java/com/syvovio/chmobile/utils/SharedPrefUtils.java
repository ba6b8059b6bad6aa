/*
 * Wraps one named private SharedPreferences file for typed reads and writes. A single editor is
 * created in the constructor and reused by every write, and each put method commits at once. Each
 * write is therefore saved synchronously before the method returns.
 */
package com.syvovio.chmobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

//使用SharedPreferences来保存客户端所需要存储的数据
public class SharedPrefUtils
{
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mSharedEditor;
	private String TAG = SharedPrefUtils.class.getSimpleName();
	
	
	public SharedPrefUtils(Context context, String fileName)
	{
		mSharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		mSharedEditor = mSharedPreferences.edit();
	}
	
	public boolean delEditShare() 
	{
		try
		{
			// Removes every key in the file; the result is commit's success flag, or false if the
			// call throws.
			return mSharedEditor.clear().commit();
		} catch (Exception e)
		{
			return false;
		}
	}
	
	public boolean removeItem(String key) 
	{
		try
		{
			// Returns commit's success flag; removing a key that is absent still commits.
			return mSharedEditor.remove(key).commit();
		} catch (Exception e)
		{
			return false;
		}
	}

	public void putInt(String key, int value)
	{
		mSharedEditor.putInt(key, value);
		commit();
	}

	public void putBoolean(String key, boolean value)
	{
		mSharedEditor.putBoolean(key, value);
		commit();
	}

	public void putString(String key, String value)
	{
		mSharedEditor.putString(key, value);
		commit();
	}
	
	/**
	 * The Float is unboxed when passed to the editor, so a null value throws NullPointerException.
	 */
	public void putFloat(String key, Float value)
	{
		mSharedEditor.putFloat(key, value);
		commit();
	}

	/**
	 * commit's result is discarded here, so callers of the put methods get no success flag.
	 */
	public void commit()
	{
		mSharedEditor.commit();
	}

	public int getInt(String key, int defaultValue)
	{
		return mSharedPreferences.getInt(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue)
	{
		return mSharedPreferences.getBoolean(key, defaultValue);
	}

	public String getString(String key, String defaultValue)
	{
		return mSharedPreferences.getString(key, defaultValue);
	}

	@SuppressWarnings("unchecked")
	public HashMap<String, String> getHashMap() 
	{
		HashMap<String, String> map = new HashMap<String, String>();
		// Every stored value is turned into text with toString; e.g. an int 5 becomes "5" and true
		// becomes "true".
		for (Map.Entry<String, ?> entry : mSharedPreferences.getAll().entrySet())
		{
			Object value = entry.getValue();
			map.put(entry.getKey(), value == null ? null : value.toString());
		}
		return map;
	}
}
