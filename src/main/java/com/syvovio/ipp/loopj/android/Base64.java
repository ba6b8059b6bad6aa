/*
 * Forwards Base64 encoding to the android-async-http Base64 class and copies its flag constants,
 * so callers can combine them with | and never import that library directly.
 */
package com.syvovio.ipp.loopj.android;

/**
 * Base64 的编码方式常量和编码, 交给 android-async-http 的 Base64 完成
 */
public class Base64 {

    public static final int NO_PADDING = com.loopj.android.http.Base64.NO_PADDING;
    public static final int NO_WRAP = com.loopj.android.http.Base64.NO_WRAP;
    public static final int URL_SAFE = com.loopj.android.http.Base64.URL_SAFE;

    private Base64() {
    }

    public static String encodeToString(byte[] input, int flags) {
        return com.loopj.android.http.Base64.encodeToString(input, flags);
    }
}
