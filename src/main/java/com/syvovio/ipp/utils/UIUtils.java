/*
 * Reads screen measures from the display metrics of the context held by ContextUtils, fetched anew
 * on every call.
 */
package com.syvovio.ipp.utils;

import android.util.DisplayMetrics;

/** Screen measures of the running app. */
public class UIUtils {
    private static DisplayMetrics metrics() {
        return ContextUtils.getmContext().getResources().getDisplayMetrics();
    }

    public static float getScale() {
        return metrics().density;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }
}
