/*
 * Persists objects as JSON text in SharedPreferences. Saving serializes through JsonTool; reading
 * fetches the string and parses it back into an object or a list.
 */
package com.syvovio.ipp.test;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvovio.ipp.utils.WzTool;

import java.util.List;

public class LocalTool {
    public static void saveObjToLocal(String key, Object obj) {
        writeStr(key, JsonTool.toJsonString(obj));
    }

    public static <T> T readObjFromLocal(String key, Class<T> clazz) {
        String jstr = readStr(key);
        return JsonTool.toJavaObj(jstr, clazz);
    }

    public static <T> List<T>    readListFromLocal(String key, Class<T> clazz) {
        String jstr = readStr(key);
        return JsonTool.toJavaList(jstr, clazz);
    }

    private static void writeStr(String key, String val) {
        // Each key gets its own preferences file named after the key, and the value is stored
        // under that same key.
        SharedPreferences preferences = AppTool.getApp().getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, val);
        // commit writes synchronously and returns whether it succeeded; the result is only logged.
        boolean commit = edit.commit();
        WzTool.log("保存字符串到本地: " + commit + "   " + val);
    }

    private static String readStr(String key) {
        SharedPreferences preferences = AppTool.getApp().getSharedPreferences(key, Context.MODE_PRIVATE);
        // A missing key reads as "", which JsonTool turns into null.
        String value = preferences.getString(key, "");
        WzTool.log("从本地读取字符串: " + value);
        return value;
    }
}
