/*
 * Glide decoder that turns an encrypted EZOpenSDK image stream into a Bitmap. It buffers the whole
 * stream, decrypts it with EZOpenSDK.decryptData and the verify code held in
 * EZDecImageTool.sVerifyCode, and decodes the result with BitmapFactory. When decryption gives
 * nothing, the bg_touming drawable's bitmap is returned in its place. An empty stream or
 * undecodable bytes give null, which Glide treats as a failed decode.
 */
package com.syvovio.ipp.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.test.camrea.EZDecImageTool;
import com.videogo.openapi.EZOpenSDK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class EzBitmapDecoder implements ResourceDecoder<InputStream, Bitmap> {

    private final Context mContext;
    private final Resources resources;

    public EzBitmapDecoder(Context context) {
        mContext = context;
        resources = mContext.getResources();
        Log.i("decoder", "init decoder");
    }

    @Nullable
    @Override
    public Resource<Bitmap> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
        Log.i("decoder", "start decoder");
        // The whole stream is copied into memory in 4096-byte chunks because decryptData takes the
        // full byte array.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = source.read(buffer)) != -1; ) {
            outputStream.write(buffer, 0, n);
        }
        outputStream.flush();
        outputStream.close();
        Bitmap bitmap = null;
        byte[] temBytes = outputStream.toByteArray();
        // An empty stream returns before the SDK is called.
        if(temBytes == null || temBytes.length <= 0) {
            Log.d("EZUTils", "图片加载错误！" );
            return null;
        }

        // The verify code is read at decode time, so it has to be set before Glide loads the
        // image.
        byte[] decodeBytes = EZOpenSDK.getInstance().decryptData(outputStream.toByteArray(), EZDecImageTool.sVerifyCode);
        if(decodeBytes != null && decodeBytes.length > 0) {
            bitmap = BitmapFactory.decodeByteArray(decodeBytes, 0, decodeBytes.length);
        }
        else{
            Log.d("EZUTils", "verifyCodeError！" );
            //验证码错误
            bitmap = ((BitmapDrawable) ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.bg_touming)).getBitmap();
        }
        // BitmapFactory returns null for bytes it cannot decode, and that case ends in the null
        // return below.
        if(bitmap != null) {
            // The resource is tied to the pool from EZDecImageTool, so Glide can return the bitmap
            // there when it is released.
            return new BitmapResource(bitmap, EZDecImageTool.getBitmapPool(BaseApplication.getInstance()));
        }
        return null;
    }


    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
        // Accepts every InputStream, so wherever this decoder is registered it is tried for all of
        // them.
        return true;
    }
}
