/*
 * Loads images into ImageViews with Glide, using the same transparent drawable as both placeholder
 * and error image. A URL whose isEncrypted query parameter equals 1 is requested only when a
 * verify code is present. That code lives in the static sVerifyCode, which the caller sets
 * directly or which is read from shared preferences under a per-serial key, so each call replaces
 * the value the next one sees. A lazily created bitmap pool, sized by Glide's memory calculator,
 * is handed out as well.
 */
package com.syvovio.ipp.test.camrea;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.syvovio.ipp.R;
import com.syvovio.ipp.utils.SharedCache;

public class EZDecImageTool {


    public static final String NAME_SHARE_FILE = "camera_shared_file";
    /**
     * The stored key is this prefix followed by the device serial, e.g. camera_verify_code_ABC123
     * for serial ABC123.
     */
    public static final String KEY_CAMERA_VERIFY_CODE = "camera_verify_code_";
    /**
     * Shared by every call; the last loadImage overload that sets it decides whether the next
     * encrypted URL is requested.
     */
    public static String sVerifyCode;

    public static void loadImage(final Context context, final ImageView imageView, final String url) {
        Glide.with(context).load(url).apply(new RequestOptions()
            .placeholder(R.drawable.bg_touming)
            .error(R.drawable.bg_touming)).into(imageView);
    }

    public static void loadImage(final Context context, final ImageView imageView, final String url, final String deviceSerial, final VerifyCodeErrorListener verifyCodeErrorListener) {
        // A serial with nothing saved yields the empty default, so an encrypted URL for it only
        // gets the placeholder.
        sVerifyCode = SharedCache.getString(context, NAME_SHARE_FILE, KEY_CAMERA_VERIFY_CODE + deviceSerial, "");
        loadWithVerifyCode(context, imageView, url);
    }

    public static void loadImage(final Context context, final ImageView imageView, final String url, final String verifyCode) {
        sVerifyCode = verifyCode;
        loadWithVerifyCode(context, imageView, url);
    }

    // Encrypted images are only requested once a verify code is known
    private static void loadWithVerifyCode(final Context context, final ImageView imageView, final String url) {
        if (!isEncrypt(url)) {
            Glide.with(context).load(url).apply(new RequestOptions()
                .placeholder(R.drawable.bg_touming)
                .error(R.drawable.bg_touming)).into(imageView);
        } else {
            if (TextUtils.isEmpty(sVerifyCode)) {
                // No request is made, and the transparent drawable replaces whatever the view
                // showed before.
                imageView.setImageResource(R.drawable.bg_touming);
                return;
            }
            Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                    .placeholder(R.drawable.bg_touming)
                    .error(R.drawable.bg_touming))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (null != e) {
                            e.printStackTrace();
                        }
                        // Returning false lets Glide go on to show the error drawable on the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the bitmap into the ImageView as usual.
                        return false;
                    }
                })
                .into(imageView);

        }
    }

    public interface VerifyCodeErrorListener{
        void verifyCodeError();
    }
    private static boolean isEncrypt(String url) {
        int isEncrypted = 0;
        // A missing parameter makes parseInt throw, which is caught, so such URLs count as not
        // encrypted; isEncrypted=1 gives true, while 0 or non-numeric text gives false.
        try {
            Uri urls = Uri.parse(url);
            isEncrypted = Integer.parseInt(urls.getQueryParameter("isEncrypted"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEncrypted == 1;
    }


    private static LruBitmapPool mBitmapPool;

    public static LruBitmapPool getBitmapPool(Context context) {
        // Created once on the first call; later calls return the same pool whatever context they
        // pass.
        if (mBitmapPool == null) {
            int maxSize =
                new MemorySizeCalculator.Builder(context).build().getBitmapPoolSize();
            mBitmapPool = new LruBitmapPool(maxSize);
        }
        return mBitmapPool;
    }
}
