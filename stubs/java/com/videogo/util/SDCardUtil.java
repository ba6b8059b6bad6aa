/* Stand-in for the camera cloud SDK (a device service; not served): whether the shared storage can be written, and its free bytes. */
package com.videogo.util;

import android.os.Environment;
import android.os.StatFs;

public class SDCardUtil {

    private SDCardUtil() {
    }

    public static boolean isSDCardUseable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getSDCardRemainSize() {
        if (!isSDCardUseable()) return 0;
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }
}
