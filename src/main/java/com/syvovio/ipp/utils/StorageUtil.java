/*
 * Stores and reads one boolean gesture-password flag in a single shared-preferences file opened in
 * multi-process mode. Also exposes the external storage root path as a constant.
 */
package com.syvovio.ipp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

public class StorageUtil {

    /**
     * Read once, when the class is loaded.
     */
    public static final String EXTERNAL_STORAGE = Environment.getExternalStorageDirectory()
            .toString();

    public static void saveGesturePwdState(Context context, boolean isEnable) {
        SharedPreferences cache = context.getSharedPreferences("changhongipp",
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor ed = cache.edit();
        ed.putBoolean("pwdGestureStatus", isEnable);
        // commit writes synchronously, so the flag is stored before the method returns.
        ed.commit();
    }

    public static boolean getGesturePwdState(Context context) {
        SharedPreferences cache = context.getSharedPreferences("changhongipp",
                Context.MODE_MULTI_PROCESS);
        // Returns false until saveGesturePwdState has been called at least once.
        return cache.getBoolean("pwdGestureStatus", false);
    }


}
