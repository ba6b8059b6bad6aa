/*
 * Builds storage paths and reads and writes image files. getDiskCacheDir picks the external app
 * cache when external storage is mounted and otherwise the internal one, adding an optional
 * subfolder. getFile and saveImage both place JPEG files under ipp/images on the external storage
 * root, creating that folder when it is missing and naming files by the current second.
 * getRealFilePathToUri turns a file or content Uri back into a filesystem path.
 */
package com.syvovio.ipp.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 软件存储文件工具类
 */
public class FileUtils {

    /**
     * 返回文件目录
     */

    public static String getDiskCacheDir(Context context, String uniqueName) throws NullPointerException {
        String cachePath;
        if (isExternalStorageMounted()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        // A null or empty uniqueName returns the bare cache path. "thumbs" yields
        // ".../cache/thumbs". The path is only built here and no directory is created.
        if (!TextUtils.isEmpty(uniqueName)) {
            cachePath += File.separator + uniqueName;
        }
        return cachePath;
    }


    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts, so read-only media is treated as not mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    //外部存储公共目录，根目录如： /storage/emulated/0/
    public static File getExternalStorageDir() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * 关闭文件输出流,不抛出异常
     * 
     * @param os
     */
    public static void safeClose(FileOutputStream os) {
        // A null stream is ignored, and a close failure is logged with an empty tag instead of
        // being thrown.
        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
                LogUtils.e("", e.getMessage());
            }
        }
    }

    /**
     * 关闭文件输入流,不抛出异常
     * 
     * @param is
     */
    public static void safeClose(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                LogUtils.e("", e.getMessage());
            }
        }
    }
    /**
     * 生成图片保存文件
     * 
     * @param imgName 如果为空,默认使用时间作为图片文件的文件名;如果不为空，则使用传入的文件名
     * @return
     */
    public static File getFile(String imgName) {
        // 生成存图片的文件夹
        File filepath = new File(Environment.getExternalStorageDirectory(), "ipp/images");
        // mkdirs creates both ipp and images when neither exists yet.
        if (!filepath.exists()) {
            filepath.mkdirs();
        }

        String targetName = null;
        // The yyyyMMddHHmmss pattern gives a 14-digit name, so two calls within the same second
        // produce the same file.
        if (StringUtils.isEmpty(imgName)) {
            // 生成文件名
            SimpleDateFormat tFormatTime = new SimpleDateFormat("yyyyMMddHHmmss");
            targetName = tFormatTime.format(new Date());
        } else {
            targetName = imgName;
        }
        // ".jpg" is always appended, so "a" becomes ipp/images/a.jpg. Only a File object is
        // returned; nothing is written to disk.
        File file = new File(filepath.getPath() + File.separator + targetName + ".jpg");

        return file;
    }

    /**
     * 保存图片到 ipp/images 目录，返回不含扩展名的文件名
     * 
     * @param image
     */
    public static String saveImage(Bitmap image) {

        // 生成存图片的文件夹
        File filepath = new File(Environment.getExternalStorageDirectory(), "ipp/images/");
        if (!filepath.exists()) {
            filepath.mkdirs();
        }

        // 生成文件名
        SimpleDateFormat t = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = t.format(new Date());
        String path = filepath.getPath() + File.separator + fileName + ".jpg";

        FileOutputStream fos = null;
        // saved is the only success signal. A missing path leaves it false.
        boolean saved = false;
        try {
            fos = new FileOutputStream(path);
            // Quality 100 is the highest JPEG setting. compress reports false when encoding fails.
            saved = image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            saved = false;
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // A failed close also marks the save as failed, because buffered data may not
                    // have reached the file.
                    saved = false;
                    e.printStackTrace();
                }
            }
        }
        // Write errors are printed and null is returned, so a name is returned only when the
        // file was written.
        return saved ? fileName : null;
    }

    /**
     * 由uri获取path
     */
    public static String getRealFilePathToUri(Context ctx,Uri uri) {
        // A null uri gives null.
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        // A Uri with no scheme is treated as a plain file path.
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Content Uris are resolved through the MediaStore DATA column. With no row, or with
            // that column absent, data stays null. Any other scheme also returns null.
            Cursor cursor = ctx.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was read.
                cursor.close();
            }
        }
        return data;
    }
}
