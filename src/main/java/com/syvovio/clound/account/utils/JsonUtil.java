package com.syvovio.clound.account.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/** Parses server replies; a body that is not the expected JSON gives null. */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            LogUtil.e("JsonUtil", "not " + type.getSimpleName() + ": " + json);
            return null;
        }
    }
}
