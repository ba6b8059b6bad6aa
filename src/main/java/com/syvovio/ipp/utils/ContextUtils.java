package com.syvovio.ipp.utils;

import android.content.Context;

/** Holds the application context, set by the Application at start. */
public class ContextUtils {
    private static Context mContext;

    public static void setmContext(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Context getmContext() {
        return mContext;
    }
}
