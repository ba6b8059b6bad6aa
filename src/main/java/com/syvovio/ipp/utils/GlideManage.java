package com.syvovio.ipp.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syvovio.ipp.bean.BaseApplication;

import java.io.File;

/**
 * Glide 加载图片管理类
 * <p>
 */
public class GlideManage {
    /**
     * 原始加载，不配置占位图和错误图，采用默认图片，目前只加载URL
     *
     * @param view
     * @param url
     */
    public static void load(ImageView view, String url) {
        // Every overload except the last binds its request to the application context. Loads are
        // not paused or cleared with an Activity or Fragment, and can still finish into a view
        // whose screen is gone.
        Glide.with(BaseApplication.getInstance())
                .load(url)
                .into(view);
    }

    /**
     * 加载图片 url类型
     *
     * @param view
     * @param url
     * @param placeholderId
     */
    public static void load(ImageView view, String url, int placeholderId) {
        // The placeholder shows while loading. This overload sets no error image.
        RequestOptions options = new RequestOptions().placeholder(placeholderId);
        Glide.with(BaseApplication.getInstance())
                .load(url)
                .apply(options)
                .into(view);
    }

    /**
     * 加载图片 url类型
     *
     * @param view
     * @param url
     * @param placeholderId
     * @param errorId
     */
    public static void load(ImageView view, String url, int placeholderId, int errorId) {
        // skipMemoryCache(false) is Glide's default, so this differs from the placeholder-only
        // overload only by the error image.
        RequestOptions options = new RequestOptions().skipMemoryCache(false).placeholder(placeholderId).error(errorId);
        Glide.with(BaseApplication.getInstance())
                .load(url)
                .apply(options)
                .into(view);
    }

    /**
     * 加载图片 资源类型
     *
     * @param view          view
     * @param resId         资源id
     * @param placeholderId 占位图
     * @param errorId
     */
    public static void load(ImageView view, int resId, int placeholderId, int errorId) {
        // Here resId is the image itself. placeholderId and errorId only cover its loading and its
        // failure.
        RequestOptions options = new RequestOptions().placeholder(placeholderId).error(errorId);
        Glide.with(BaseApplication.getInstance())
                .load(resId)
                .apply(options)
                .into(view);
    }

    /**
     * 加载图片 资源类型
     *
     * @param view          view
     * @param resId         资源id
     * @param placeholderId 占位图
     */
    public static void load(ImageView view, int resId, int placeholderId) {
        RequestOptions options = new RequestOptions().placeholder(placeholderId);
        Glide.with(BaseApplication.getInstance())
                .load(resId)
                .apply(options)
                .into(view);
    }

    /**
     * 加载图片 资源类型
     *
     * @param view  view
     * @param resId 资源
     */
    public static void load(ImageView view, int resId) {
        Glide.with(BaseApplication.getInstance())
                .load(resId)
                .into(view);
    }

    /**
     * 加载图片 File类型
     *
     * @param view
     * @param file
     * @param placeholderId
     * @param errorId
     */
    public static void load(ImageView view, File file, int placeholderId, int errorId) {
        // A missing or unreadable file shows errorId after placeholderId.
        RequestOptions options = new RequestOptions().placeholder(placeholderId).error(errorId);
        Glide.with(BaseApplication.getInstance())
                .load(file)
                .apply(options)
                .into(view);
    }

    /**
     * 加载图片 File类型
     *
     * @param view
     * @param file
     * @param placeholderId
     */
    public static void load(ImageView view, File file, int placeholderId) {
        RequestOptions options = new RequestOptions().placeholder(placeholderId);
        Glide.with(BaseApplication.getInstance())
                .load(file)
                .apply(options)
                .into(view);
    }

    /**
     * 加载图片 File类型
     *
     * @param view
     * @param file
     */
    public static void load(ImageView view, File file) {
        Glide.with(BaseApplication.getInstance())
                .load(file)
                .into(view);
    }

    /**
     * 加载图片 drawable类型
     *
     * @param view
     * @param drawable
     * @param placeholderId
     * @param errorId
     */
    public static void load(ImageView view, Drawable drawable, int placeholderId, int errorId) {
        RequestOptions options = new RequestOptions().placeholder(placeholderId).error(errorId);
        Glide.with(BaseApplication.getInstance())
                .load(drawable)
                .apply(options)
                .into(view);
    }

    /**
     * 加载图片 drawable类型
     *
     * @param view
     * @param drawable
     * @param placeholderId
     */
    public static void load(ImageView view, Drawable drawable, int placeholderId) {
        RequestOptions options = new RequestOptions().placeholder(placeholderId);
        Glide.with(BaseApplication.getInstance())
                .load(drawable)
                .apply(options)
                .into(view);
    }

    /**
     * 加载图片 drawable类型
     *
     * @param view
     * @param drawable
     */
    public static void load(ImageView view, Drawable drawable) {
        Glide.with(BaseApplication.getInstance())
                .load(drawable)
                .into(view);
    }

    /**
     * 显示Gif图片,缓存磁盘格式为原始格式
     *
     * @param url
     * @param imageView
     */
    public static void showGifImage(String url, ImageView imageView) {
        // RESOURCE keeps only the decoded resource on disk, not the source data. A later load of
        // the same URL with different options fetches it again.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(BaseApplication.getInstance())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 显示Gif图片,缓存磁盘格式为原始格式
     *
     * @param resId
     * @param imageView
     * @param context
     */
    public static void showGifImage(int resId, ImageView imageView, Context context) {
        // Unlike the other methods here, this binds the request to the given context, so it
        // follows that context's lifecycle.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context)
                .load(resId)
                .apply(options)
                .into(imageView);
    }

}
