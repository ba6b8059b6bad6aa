/*
 * Utility functions for the camera screens: thread-safe date formatting through shared formatters,
 * recursive listing of media files by extension, cached JPEG thumbnails of videos, building
 * storage and cache paths under external storage, and loading local images into views. The storage
 * paths are built by appending IPCString constants to the external storage root. Thumbnails are
 * written under the thumbnail cache directory, and that directory is created lazily by
 * getIppThumbnailCache. The cache directory paths are kept in public static fields after the first
 * call.
 */
package com.syvovio.ipp.activity.camera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.model.MediaFile;
import com.syvovio.ipp.utils.AccountUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FileUtils {
    private static final String TAG = "TAG";
    /** 记录日志生成的时间格式转换*/
    private static final SimpleDateFormat sdfLog = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
    /** 文件名称后缀的时间格式转换*/
    private static final SimpleDateFormat sdfName = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    /** 默认的时间格式转换*/
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /** 返回日期对比时间格式转换*/
    private static final SimpleDateFormat sdfCompareDate = new SimpleDateFormat("yyyyMMdd");
    /** 返回日期格式转换*/
    private static final SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
    /** 返回图片显示时的格式转换*/
    private static final SimpleDateFormat sdfImgDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /** 返回时间格式转换*/
    private static final SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");

    /**工具类，不允许实例化*/
    private FileUtils(){}

    /**
     * 返回时间的日期
     * @param date 时间日期
     * @return */
    public static String formatTime(Object date) {
        // SimpleDateFormat is not thread-safe, so each format method locks the formatter it uses;
        // DateFormat.format(Object) accepts a Date or a Number of epoch milliseconds and throws
        // IllegalArgumentException for anything else.
        synchronized (sdfTime) {
            return sdfTime.format(date);
        }
    }

    /**
     * 返回一个时间格式
     * @param date 时间日期
     * @return */
    public static String formatDateTime(Object date) {
        synchronized (sdf) {
            return sdf.format(date);
        }
    }

    /**
     * 返回一个日期格式
     * @param date 时间日期
     * @return */
    public static String formatDate(Object date) {
        synchronized (sdfDate) {
            return sdfDate.format(date);
        }
    }

    /**
     * 返回一个比较的日期格式
     * @param date 时间日期
     * @return */
    public static String formatCompareDate(Object date) {
        synchronized (sdfCompareDate) {
            return sdfCompareDate.format(date);
        }
    }

    /**
     * 获得记录日志生成的时间格式
     * @param date 时间日期
     * @return */
    public static String formatLogDateTime(Object date) {
        synchronized (sdfLog) {
            return sdfLog.format(date);
        }
    }

    /**
     * 获取某一个文件夹下的所有指定后缀名的文件的列表
     * @param directory 父目录
     * @param suffix 后缀名称
     * @return  */
    public static List<MediaFile> getFileList(File directory, String... suffix) {
        List<MediaFile> fileList = new ArrayList<MediaFile>();
        // listFiles returns null when the path is not a directory or cannot be read, and the
        // method then returns an empty list.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Recursion collects matching files at every depth into one flat list.
                    List<MediaFile> subFiles = FileUtils.getFileList(file, suffix);
                    if (subFiles.size() > 0) {
                        fileList.addAll(subFiles);
                    }
                } else {
                    if (suffix.length > 0) {
                        // The extension is the text after the last dot, matched case-sensitively
                        // and without the dot, so "clip.mp4" yields "mp4"; a path with no dot
                        // yields the whole path string.
                        String end = file.toString().substring(file.toString().lastIndexOf(".") + 1);
                        for (String string : suffix) {
                            if (end.equals(string)) {
                                fileList.add(new MediaFile(file.toString()));
                                break;
                            }
                        }
                    } else {
                        // With no suffixes given, every regular file is included.
                        fileList.add(new MediaFile(file.toString()));
                    }
                }
            }
        }
        // Uses MediaFile's natural ordering; each recursive level sorts its own result, and the
        // parent then sorts the merged list again.
        Collections.sort(fileList);
        return fileList;
    }

    /**
     * 获取视频缩略图
     * @param videoPath 视频路径
     * @param kind 缩略图类型
     * @return  */
    public static Bitmap getVideoThumbnail(String videoPath, int kind) {
        long startMillis = System.currentTimeMillis();
        // ThumbnailUtils returns null when no frame can be decoded; the elapsed time is logged at
        // error level.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        Log.e(TAG, "getBitTimes=" + (System.currentTimeMillis() - startMillis));
        return bitmap;
    }

    /**
     * 获取指定文件的缩略图的位置
     * @param file 文件目录
     * @return 缩略图位置，保存失败返回空字符串，无法获取缩略图返回null  */
    public static String getThumbnail(File file) {
        // The cache entry is keyed only by the video's file name plus ".temp"; an existing entry
        // is returned without regenerating it.
        File imageFile = new File(getIppThumbnailCache() + file.getName() + ".temp");
        if (imageFile.exists()) {
            return imageFile.toString();
        } else {
            String res = null;
            FileOutputStream out = null;
            // When no frame is decoded, res stays null and null is returned, distinct from the
            // empty string used for a write failure.
            Bitmap bitmap = FileUtils.getVideoThumbnail(file.toString(), MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
            if (bitmap != null) {
                try {
                    if (!imageFile.exists()) {
                        imageFile.createNewFile();
                    }
                    out = new FileOutputStream(imageFile);
                    // A false return from compress is turned into an IOException so that it goes
                    // through the same cleanup as a write error.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                        throw new IOException("JPEG compress failed");
                    }
                    out.flush();
                    res = imageFile.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Deletes the partly written file so that a later call does not find it and
                    // return a broken cache entry.
                    imageFile.delete();
                    res = "";
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The bitmap is only used to write the JPEG, so its pixel memory is released
                    // whether the write succeeded or failed.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            return res;
        }
    }

    /**
     * 获取系统根目录
     * @return  */
    private static String getRootDirectory() {
        File sdcard = Environment.getExternalStorageDirectory();
        if (sdcard == null) {
            Log.e(TAG, "没有找到外部存储器");
            return null;
        }
        return sdcard.toString();
    }

    /**
     * 获得app的存储目录
     * @return  */
    public static String getAppStorePath() {
        // The result is the storage root followed by STORE_PATH; getAlbumPath works the same way
        // with ALBUM_PATH.
        return getRootDirectory() + IPCString.STORE_PATH;
    }

    /**
     * 获得app的相册的目录
     * @return */
    public static String getAlbumPath() {
        return getRootDirectory() + IPCString.ALBUM_PATH;
    }

    /**
     * 获得用户的相册根目录
     * @param context 上下文
     * @return */
    public static String getAlbumUserPath(Context context) {
        String userId = AccountUtils.getInstance().getUserID(context);
        // A missing or empty user ID falls back to the "guest" folder, so every user gets a
        // separate album directory.
        if (userId == null || userId.isEmpty()) {
            userId = "guest";
        }
        return getAlbumPath() + File.separator + userId;
    }

    /**保存缓存的根目录*/
    public static String cachePath = null;

    /**
     * 获得ipp的缓存地址
     * @return  */
    public static String getIppChache(){
        // Computed once: the first call creates the directory and stores the path with a trailing
        // separator, so callers can append a file name directly.
        if(cachePath==null) {
            File imageFile = new File(getRootDirectory() + IPCString.TEMP_PATH);
            if (!imageFile.exists()) {
                imageFile.mkdirs();
            }
            cachePath = imageFile.toString() + File.separator;
        }
        return cachePath;
    }

    /**保存缩略图的根目录*/
    public static String cacheThumbnailPath = null;
    /**
     * 获得ippc的缓存目录
     * @return  */
    public static String getIppThumbnailCache(){
        // Same lazy pattern as getIppChache, for the thumbnail subdirectory used by getThumbnail.
        if(cacheThumbnailPath == null){
            File imageFile = new File(getRootDirectory() + IPCString.TEMP_THUMBNAIL_PATH);
            if (!imageFile.exists()) {
                imageFile.mkdirs();
            }
            cacheThumbnailPath = imageFile.toString() + File.separator;
            return cacheThumbnailPath;
        }else{
            return cacheThumbnailPath;
        }
    }

    /**
     * 隐藏文件
     * @param file 文件  */
    @Deprecated
    public static void hintFile(File file) {
        try {
            Log.e(TAG, "隐藏文件");
            // The command is started but not waited on; an IOException is only logged.
            Runtime.getRuntime().exec("attrib \"" + file.getAbsolutePath() + "\" +h");
        } catch (IOException e) {
            Log.e(TAG, "隐藏文件异常了");
            e.printStackTrace();
        }
    }

    /**
     * 生成图片文件名称,使用当前的时间生成
     * @param prefix 前缀
     * @param suffix 后缀
     * @return  */
    public static String ceateFileName(String prefix, String suffix) {
        synchronized (sdfName) {
            // The name is the prefix, a 17-digit timestamp down to milliseconds, and the suffix,
            // so two calls in the same millisecond produce the same name.
            return prefix + sdfName.format(new Date()) + suffix;
        }
    }

    /**
     * 比较两个文件的日期,
     * @param fileL 文件
     * @param fileR 比较目标文件
     * @return 相等返回true,不等或有为null的返回false  */
    public static boolean compareDate(File fileL, File fileR) {
        boolean res = false;
        if (fileL != null && fileR != null) {
            // Compares only the calendar day in the default time zone; File.lastModified returns 0
            // for a missing file, which formats as the epoch day.
            String date1 = formatDate(fileL.lastModified());
            String date2 = formatDate(fileR.lastModified());
            res = date1.equals(date2);
        }
        return res;
    }

    /**
     * 图片的显示的时间显示格式
     * @param weekName 同一天时加在时间前的名称
     * @param dateTime 当前的毫秒值时间
     * @return 同一天返回名称加时间，否则返回日期时间  */
    public static String getImagBrowe(String weekName, long dateTime) {
        String photoTime = "";
        String current = "";
        synchronized (sdfImgDate) {
            // Both strings are formatted under one lock, so both use the same formatter state.
            photoTime = sdfImgDate.format(new Date(dateTime));
            current = sdfImgDate.format(new Date());
        }
        // Prefix checks on the "yyyy-MM-dd HH:mm" string: characters 0–4 are the year, 0–7 the
        // year and month, and 0–10 the full date.
        if (current.contains(photoTime.substring(0, 4))) {// 包含年
            if (current.contains(photoTime.substring(0, 7))) {// 包含月
                if (current.contains(photoTime.substring(0, 10))) {// 包含日
                    // Same day: substring(10) keeps the leading space, giving weekName + " HH:mm".
                    photoTime = weekName + photoTime.substring(10);
                } else {
                    // Same year but a different day: the year is dropped, giving "MM-dd HH:mm".
                    photoTime = photoTime.substring(5);
                }
            } else {
                photoTime = photoTime.substring(5);
            }
        } else {
            // Different year: only the first two year digits are dropped, giving "yy-MM-dd HH:mm".
            photoTime = photoTime.substring(2);
        }
        return photoTime;
    }

    /**
     * 返回sd卡剩余空间大小,单位MB
     * @return sd卡剩余空间  */
    public static long getSDcardFreeSize() {
        // Integer division truncates, so 1,572,864 free bytes is reported as 1 MB.
        return Environment.getExternalStorageDirectory().getFreeSpace() / 1024 / 1024;
    }

    /**
     * 获取文件的大小
     * @param file 当前的文件
     * @return -1表示未知的文件  */
    public static long getFileSize(File file) {
        if (file == null) {
            return -1;
        }
        // File.length returns 0 for a file that does not exist, so only a null argument gives -1.
        Log.e(TAG, "recFileSize=" + file.length());
        return file.length();
    }

    /**
     * 显示图片
     * @param path 路径
     * @param iv 对应的图片对象  */
    public static void showImageView(String path, ImageView iv) {
        // The placeholder image is shown both for an empty path and for a failed load; images are
        // cached on disk but not in memory and decoded as RGB_565 at 2 bytes per pixel.
        DisplayImageOptions options = new DisplayImageOptions.Builder()// 配置缓存--加载--失败图片
                .showImageForEmptyUri(R.drawable.default_img).showImageOnFail(R.drawable.default_img)
                .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage("file://" + path, iv, options);// 根据路径加载图片到ImageView中
    }

    /**
     * 显示图片
     * @param path 路径
     * @param iv 对应的图片对象  */
    public static void showImageViewDefault(String path, ImageView iv) {
        // Same as showImageView, except that no placeholder is set for an empty path; default_img
        // appears only when loading fails.
        DisplayImageOptions options = new DisplayImageOptions.Builder()// 配置缓存--加载--失败图片
                .showImageOnFail(R.drawable.default_img).cacheInMemory(false).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage("file://" + path, iv, options);// 根据路径加载图片到ImageView中
    }

}
