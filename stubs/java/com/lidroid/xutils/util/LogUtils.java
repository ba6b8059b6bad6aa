/* Stand-in for xUtils 2 (not served): writes to the Android log, tagged with the calling class. */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    private LogUtils() {
    }

    private static String tag() {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String name = caller.getClassName();
        return name.substring(name.lastIndexOf('.') + 1) + "." + caller.getMethodName();
    }

    public static void d(String content) {
        Log.d(tag(), content);
    }
}
