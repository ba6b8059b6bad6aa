/*
 * Wraps Gson and org.json for converting between objects and JSON text. Every Gson call builds a
 * fresh Gson from one shared, lazily created GsonBuilder, so any configuration added to that
 * builder affects all later calls. The org.json helpers return null or 0, or print a stack trace,
 * instead of throwing.
 */
package com.syvovio.ipp.utils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Array;
import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    private static GsonBuilder instance;

    /**
     * Synchronized so two threads calling for the first time cannot each create a builder.
     */
    private static synchronized GsonBuilder build() {
        if (instance == null) {
            instance = new GsonBuilder();
        }
        return instance;
    }

    private static GsonBuilder getInstance() {
        return build();
    }

    public static String toJson(Object object) {
        return getInstance().create().toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) throws JsonSyntaxException {
        return getInstance().create().fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) throws JsonSyntaxException {
        return getInstance().create().fromJson(json, type);
    }

    /**
     * Sizes the result by arr.length(), so an empty array gives an empty T[]. Each element is read
     * with getString, which turns a nested object back into its JSON text before Gson parses it
     * into T.
     */
    public static <T> T[] fromJsonArray(JSONArray arr, Class<T> type) throws JSONException {
        @SuppressWarnings("unchecked")
        final T[] objects = (T[]) Array.newInstance(type, arr.length());
        for (int i = 0; i < arr.length(); i++) {
            final String jsonObject = arr.getString(i);
            objects[i] = fromJson(jsonObject, type);
        }
        return objects;
    }

    /**
     * Returns null when str is not valid JSON object text, so callers must check for null before
     * use.
     */
    public static final JSONObject initJSONObject(String str) {
        JSONObject jo = null;
        try {
            jo = new JSONObject(str);
        } catch (JSONException e) {

        }
        return jo;
    }

    /**
     * Null when the key is missing.
     */
    public static final String getString(JSONObject obj, String key) {
        String value = null;
        try {
            value = obj.getString(key);
        } catch (JSONException e) {

        }
        return value;
    }

    public static final void putLong(JSONObject obj, String key, Long value) {
        try {
            obj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 both for a missing or non-numeric key and for a stored 0, so callers cannot tell
     * these apart; getInt behaves the same way.
     */
    public static final long getLong(JSONObject obj, String key) {
        long value = 0L;
        try {
            value = obj.getLong(key);
        } catch (JSONException e) {
        }
        return value;
    }

    public static final void putInt(JSONObject obj, String key, int value) {
        try {
            obj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final int getInt(JSONObject obj, String key) {
        int value = 0;
        try {
            value = obj.getInt(key);
        } catch (JSONException e) {
        }
        return value;
    }
}
