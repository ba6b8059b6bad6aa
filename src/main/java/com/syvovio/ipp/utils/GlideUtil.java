package com.syvovio.ipp.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syvovio.ipp.R;
import com.syvovio.ipp.utils.glide.GlideApp;

import java.io.File;

/**
 * Every loader first shows a thumbnail at 30% of the target size, then the full image. For
 * example, a 300x300 view gets a 90x90 preview.
 */
public class GlideUtil {

    /**
     * 加载网络图片，Activity 已销毁或正在结束时不加载
     * @param context   Context
     * @param url       String
     * @param image     ImageView
     */
    public static void loadImageView(Context context, String url, ImageView image) {
        // isDestroyed exists only from API 17, so below that the whole check is skipped,
        // isFinishing included. On API 17 and above, a context that is not an Activity skips
        // the check too.
        if (context instanceof Activity
                && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (((Activity) context).isDestroyed() || ((Activity)context).isFinishing()) {
                return;
            }
        }
        // The request uses the application context, so the check above is the only lifecycle
        // guard.
        GlideApp.with(context.getApplicationContext())
                .load(url)
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)// 原图和转换后的图片都缓存到磁盘
                .skipMemoryCache(false) // 使用内存缓存
                .dontAnimate() // 不加载动画
                .error(R.drawable.ic_launcher) // 错误占位符
                .into(image);
    }

    /**
     * Unlike loadImageView, this has no Activity check and no error image.
     */
    public static void loadResourceImageView(Context context, int url, ImageView image) {
        GlideApp.with(context.getApplicationContext())
                .load(url)
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)// 原图和转换后的图片都缓存到磁盘
                .skipMemoryCache(false) // 使用内存缓存
                .dontAnimate() // 不加载动画
                .into(image);
    }

    public static void loadFileImageView(Context context, File url, ImageView image) {
        GlideApp.with(context.getApplicationContext())
                .load(url)
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)// 原图和转换后的图片都缓存到磁盘
                .skipMemoryCache(false) // 使用内存缓存
                .dontAnimate() // 不加载动画
                .error(R.drawable.ic_launcher) // 错误占位符
                .into(image);
    }

    public static void loadByteImageView(Context context, byte[] url, ImageView image) {
        GlideApp.with(context.getApplicationContext())
                .load(url)
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)// 原图和转换后的图片都缓存到磁盘
                .skipMemoryCache(false) // 使用内存缓存
                .dontAnimate() // 不加载动画
                .error(R.drawable.ic_launcher) // 错误占位符
                .into(image);
    }

    public static void loadUriImageView(Context context, Uri url, ImageView image) {
        GlideApp.with(context.getApplicationContext())
                .load(url)
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)// 原图和转换后的图片都缓存到磁盘
                .skipMemoryCache(false) // 使用内存缓存
                .dontAnimate() // 不加载动画
                .error(R.drawable.ic_launcher) // 错误占位符
                .into(image);
    }

}
