/*
 * Saves and reads single values in one private SharedPreferences file, picking the typed setter or
 * getter from the value's runtime class. A key should be read with a default of the same type it
 * was stored with, since SharedPreferences throws ClassCastException when a typed getter meets a
 * value of another type.
 */
package com.syvovio.ipp.utils.superbowl;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvovio.ipp.bean.BaseApplication;

/**
 * 红外码库账号等少量数据的本地存储 (SharedPreferences "superbowl"); 按默认值的类型存取
 */
public class SPUtils {

    public static final String FILE_NAME = "superbowl";

    private static SharedPreferences sp() {
        return BaseApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = sp().edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, Double and null included, is stored as String.valueOf text: put(k,
            // 2.5) stores "2.5", and null stores "null".
            editor.putString(key, String.valueOf(object));
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    /** 按 defaultObject 的类型读取; 未存过时返回 defaultObject */
    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = sp();
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : String.valueOf(defaultObject));
    }
}
