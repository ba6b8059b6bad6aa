/*
 * Deletes everything inside the app's internal cache, files and external cache directories but
 * keeps the directories themselves; each public method hands one directory to the recursive
 * deleteContents.
 */
package com.syvovio.ipp.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Empties the app's caches and files ("clear cache" in the personal page). */
public class FileCacheUtils {
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    public static void cleanFiles(Context context) {
        deleteContents(context.getFilesDir());
    }

    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        // A null directory or a failed listing ends the call without error.
        if (files == null) return;
        for (File f : files) {
            // A subdirectory is emptied first because File.delete fails on a non-empty directory;
            // any failed delete is ignored.
            if (f.isDirectory()) deleteContents(f);
            f.delete();
        }
    }
}
