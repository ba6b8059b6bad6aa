/*
 * Wraps one named private SharedPreferences file for reading and writing string and int values.
 * Writes and removals are only staged on a single editor and reach storage when commit is called.
 * Reads go straight to the preferences, so they do not see staged changes until then.
 */
package com.syvovio.ipp.activity.connect.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SaveData {

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * The lint warning about an uncommitted edit is suppressed because the editor is committed
     * later through commit().
     */
    @SuppressLint("CommitPrefEdits")
    public SaveData(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public static SaveData getObject(Context context, String name) {
        return new SaveData(context, name);
    }

    public void putData(String key, String value) {
        editor.putString(key, value);
    }

    public void putData(String key, int value) {
        editor.putInt(key, value);
    }

    public String getData(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getData(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void removeData(String key) {
        editor.remove(key);
    }

    public void commit() {
        editor.commit();
    }
}
