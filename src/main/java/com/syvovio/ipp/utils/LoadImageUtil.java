package com.syvovio.ipp.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Thin wrappers around Glide. Each overload loads a URL, resource id, File or Drawable into the
 * view. Some add a placeholder shown while loading and an error image shown on failure.
 */
public class LoadImageUtil {
    private static LoadImageUtil loadImageUtil;
    private LoadImageUtil() {
    }

    /**
     * Lazy instance with no lock; the class has no fields, so any extra instance behaves the same.
     */
    public static LoadImageUtil getInstance() {
        if (loadImageUtil == null){
            loadImageUtil = new LoadImageUtil();
        }
        return loadImageUtil;
    }

    /**
     * 加载网络地址图片
     *
     * @param imageurl 图片地址的字符串
     * @param imageview 要加载的imageview
     */
    public void showImage(Context context, ImageView imageview, String imageurl) {
        // Glide.with(context) ties the request to that context's lifecycle, so it is dropped when
        // the context is destroyed.
        Glide.with(context).load(imageurl)
                .into(imageview);
    }


    /**
     * 加载网络地址图片
     * @param imageurl 图片地址的字符串
     * @param defaultid 替代占位图
     * @param imageview 要加载的imageview
     */
    public void showImage(Context context, ImageView imageview, String imageurl, int defaultid){
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defaultid);
        Glide.with(context).load(imageurl)
                .apply(requestOptions)
                .into(imageview);
    }

    /**
     * 加载网络地址图片
     * @param imageurl 图片地址的字符串
     * @param defaultid 替代占位图  errorId 加载失败的显示图片
     * @param imageview 要加载的imageview
     */
    public void showImage(Context context, ImageView imageview, String imageurl, int defaultid, int errorId){
        // skipMemoryCache(false) is Glide's default, so the memory cache stays on as in the other
        // overloads.
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(false)
                .placeholder(defaultid)
                .error(errorId);
        Glide.with(context).load(imageurl)
                .apply(requestOptions)
                .into(imageview);
    }

    /**
     * 设置加载的资源图片
     * @param resources 图片资源id
     * @param defaultid 替代占位图  errorId 加载失败的显示图片
     * @param imageview 要加载的imageview
     */
    public void showImage(Context context, ImageView imageview, int resources, int defaultid,int errorId){
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defaultid)
                .error(errorId);
        Glide.with(context).load(resources)
                .apply(requestOptions)
                .into(imageview);
    }
    /**
     * 设置加载的资源图片
     * @param resources 图片资源id
     * @param defaultid 替代占位图
     * @param imageview 要加载的imageview
     */
    public void showImage(Context context, ImageView imageview, int resources, int defaultid){
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defaultid);
        Glide.with(context).load(resources)
                .apply(requestOptions)
                .into(imageview);
    }


    /**
     * 设置加载的资源图片
     * @param resources 图片资源id
     * @param imageview 要加载的imageview
     */
    public void showImage(Context context, ImageView imageview, int resources){
        Glide.with(context).load(resources)
                .into(imageview);
    }

    /**
     * 设置加载的本地图片
     * @param file 本地图片文件
     * @param defaultid 替代占位图  errorId 加载失败的显示图片
     * @param imageview 要加载的imageview
     */
    public void showImage(Context context, ImageView imageview, File file, int defaultid, int errorId){
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defaultid)
                .error(errorId);
        Glide.with(context).load(file)
                .apply(requestOptions)
                .into(imageview);
    }

    /**
     * 设置加载的本地图片
     * @param file 本地图片文件
     * @param defaultid 替代占位图
     * @param imageview 要加载的imageview
     */
    public void showImage(Context context, ImageView imageview, File file, int defaultid){
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defaultid);
        Glide.with(context).load(file)
                .apply(requestOptions)
                .into(imageview);
    }
    /**
     * 设置加载的本地图片
     * @param file 本地图片文件
     * @param imageview 要加载的imageview
     */
    public void showImage(Context context, ImageView imageview, File file){
        Glide.with(context).load(file)
                .into(imageview);
    }

    /**
     * 设置加载的本地图片  Drawable
     * @param drawable 要显示的Drawable
     * @param defaultid 替代占位图  errorId 加载失败的显示图片
     * @param imageview 要加载的imageview
     */
    public void showImage(Context context, ImageView imageview, Drawable drawable, int defaultid, int errorId){
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defaultid)
                .error(errorId);
        Glide.with(context).load(drawable)
                .apply(requestOptions)
                .into(imageview);
    }

    /**
     * 设置加载的本地图片 Drawable
     * @param drawable 要显示的Drawable
     * @param defaultid 替代占位图
     * @param imageview 要加载的imageview
     */
    public void showImage(Context context, ImageView imageview, Drawable drawable, int defaultid){
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defaultid);
        Glide.with(context).load(drawable)
                .apply(requestOptions)
                .into(imageview);
    }
    /**
     * 设置加载的本地图片 Drawable
     * @param drawable 要显示的Drawable
     * @param imageview 要加载的imageview
     */
    public void showImage(Context context, ImageView imageview, Drawable drawable){
        Glide.with(context).load(drawable)
                .into(imageview);
    }


    /**
     * 加载gif
     * @param gif gif地址的字符串
     * @param view 要加载的imageview
     * @param context 上下文
     */
    public  void showGifImage(Context context, String gif, ImageView view) {
        // DiskCacheStrategy.RESOURCE keeps only the decoded result in the disk cache, not the
        // original download.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context)
                .load(gif)
                .apply(requestOptions)
                .into(view);
    }

    /**
     * 加载gif，创建的RequestOptions不会被应用
     * @param gif gif资源id
     * @param view 要加载的imageview
     * @param context 上下文
     */
    public   void showGifImage(Context context, int gif, ImageView view) {
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context)
                .load(gif)
                .into(view);
    }


}
