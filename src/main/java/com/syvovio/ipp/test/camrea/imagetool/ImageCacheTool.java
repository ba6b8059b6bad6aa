/*
 * Loads bitmaps by file path through two levels: a process-wide LruCache in memory, then the file
 * itself, with decoded files added to the memory cache under their path. The sized variant keys on
 * a derived path. When nothing is found there, it downsamples the original file, writes the result
 * as a JPEG to the derived path and caches it, so later requests for the same size hit memory or
 * that smaller file.
 */
package com.syvovio.ipp.test.camrea.imagetool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.syvovio.ipp.utils.WzTool;

import java.io.File;
import java.io.FileOutputStream;

public class ImageCacheTool {
    private static LruCache<String, Bitmap> lruCacheBitMap;
    private static LruCache<String, Bitmap> getCache() {

        // Built lazily on first use; for example, a 256 MB maxMemory gives a 32 MB limit, and
        // sizeOf must report bytes to match that unit.
        if (lruCacheBitMap == null) {
            int maxmem = (int) Runtime.getRuntime().maxMemory();
            int mCacheSize = maxmem / 8;
            //  指定使用内存作为缓存，1/8 的最大可用内存 (单位是字节)
            lruCacheBitMap = new LruCache<String, Bitmap>(mCacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    if (bitmap != null) {
                        return bitmap.getByteCount();// 这里的返回值用于lrucache对内存的估量。
                    }
                    return super.sizeOf(key, bitmap);
                }
            };
        }
        return lruCacheBitMap;
    }

    /**
     * 从内存区域里读取图片
     *
     * @param imageithPath
     * @return
     */
    public static Bitmap getBitmapFromMemory(String imageithPath) {
        Bitmap bitmap = null;
        try {
            // A miss returns null; an exception is logged and also yields null.
            bitmap = getCache().get(imageithPath);
            if (bitmap != null) {
                WzTool.log("获取到图片: 内存" + imageithPath);
            }
        } catch (Exception e) {
            WzTool.log(e);
        }
        return bitmap;
    }

    /**
     * 从SD卡读取图片
     *
     * @param path
     * @return 失败返回null
     */
    private static Bitmap getBitmapFromSdCard(String path) {
        Bitmap bitmap = null;
        try {
            // A missing file, or one BitmapFactory cannot decode, returns null and leaves the
            // cache unchanged.
            if (new File(path).exists()) {
                bitmap = BitmapFactory.decodeFile(path, newOption());
                if (bitmap != null) {
                    getCache().put(path, bitmap);
                    WzTool.log("获取到图片: 文件" + path);
                }
            }
        } catch (Exception e) {
            WzTool.log(e);
        }
        return bitmap;
    }

    /**
     * 指定path 从内存或者SD卡里读取 而不是网络  失败返回null
     *
     * @param path
     * @return
     */
    public static Bitmap getCacheBitmap(String path) {
        Bitmap bitmap = getBitmapFromMemory(path);
        if (bitmap == null) {
            bitmap = getBitmapFromSdCard(path);
        }
        return bitmap;
    }
    public static String getWHPath(String path,int width, int height){
        // The file name gets a prefix only when a size is requested; e.g. /a/img.jpg with 100 and
        // 0 becomes /a/_100_0img.jpg, while 0 and 0 leave the path as is.
        if (width > 0 || height > 0) {
            File file = new File(path);
            path = file.getParent() + "/_" + width + "_" + height +file.getName();
        }
        return path;
    }
    /**
     * 读取指定宽高 而不是网络,如果无将从原本获取并保存  失败返回null
     *
     * @param
     * @return
     */
    public static Bitmap getCacheBitmap(String path, int width, int height) {
        Bitmap bitmap = null;
        String whPath=getWHPath(path,width,height);
        // The derived path is checked in memory and then on disk before the original file is
        // touched.
        bitmap  = getCacheBitmap(whPath);
        if (bitmap != null) {
            return  bitmap;
        }
        if(!new File(path).exists()){
            return null;
        }
        BitmapFactory.Options option = newOption();
        // The first pass reads only the dimensions; if the file cannot be decoded, outHeight stays
        // non-positive and the method returns null.
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, option);

        if (option.outHeight > 0) {
            try {
                int widthRatio=1;
                // Each ratio is the source side divided by the requested side, rounded up, and
                // stays 1 when that side is not requested.
                if(width>0){
                    float widthRatioTemp = (float) option.outWidth / width;
                    widthRatio = (int) Math.ceil(widthRatioTemp);
                }
                int heightRatio=1;
                if(height>0){
                    float heightRatioTemp = (float) option.outHeight / height;
                    heightRatio = (int) Math.ceil(heightRatioTemp);
                }
                // If either of the ratios is greater than 1,
                // one of the sides of the image is greater than the requested size
                if (heightRatio > 1 || widthRatio > 1) {
                    // Use the larger ratio to ensure that all sides of the image are less than the requested size.
                    option.inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
                }
                // Example: a 1920x1080 file asked for 400x300 gives ratios 5 and 4, so
                // inSampleSize is 5 (the decoder may round it down to a power of two); this second
                // pass then decodes real pixels at that reduced size.
                option.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(path, option);
                if (bitmap != null) {
                    //本地保存
                    FileOutputStream out = new FileOutputStream(whPath);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                    } finally {
                        out.close();
                    }
                    //内存保存
                    getCache().put(whPath, bitmap);
                    return bitmap;
                }
            } catch (Exception e) {
                WzTool.log(e);
            }
        }
        return null;

    }


    private static BitmapFactory.Options newOption() {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inPurgeable = true;//同时设置才会有效
        option.inInputShareable = true;//当系统内存不够时候图片自动被回收
        return option;
    }
}
