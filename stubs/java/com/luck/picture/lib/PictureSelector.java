/* Stand-in for PictureSelector (not served): opens the system's picture chooser for a result; the result
 * gives the picked pictures copied into the cache folder and, with cropping on, cut to the aspect ratio at
 * the centre. */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private static Context appContext;
    private static boolean cropEnabled;
    private static boolean compressEnabled;
    private static int aspectX = 1;
    private static int aspectY = 1;

    private final Activity activity;
    private int selectionMode = 1;
    private boolean crop;
    private boolean compress;
    private int ratioX;
    private int ratioY;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * The media type is ignored; the system chooser is always asked for images.
     */
    public PictureSelector openGallery(int mimeType) {
        return this;
    }

    /** 1 single, 2 multiple. */
    public PictureSelector selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    public PictureSelector previewImage(boolean enable) {
        return this;
    }

    /**
     * Ignored, like the other options that just return this: the system chooser has no camera
     * entry, preview or zoom, unlike the library's own picker.
     */
    public PictureSelector isCamera(boolean enable) {
        return this;
    }

    public PictureSelector isZoomAnim(boolean enable) {
        return this;
    }

    public PictureSelector sizeMultiplier(float multiplier) {
        return this;
    }

    public PictureSelector enableCrop(boolean enable) {
        crop = enable;
        return this;
    }

    public PictureSelector compress(boolean enable) {
        compress = enable;
        return this;
    }

    public PictureSelector withAspectRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        return this;
    }

    public PictureSelector freeStyleCropEnabled(boolean enable) {
        return this;
    }

    public PictureSelector showCropGrid(boolean enable) {
        return this;
    }

    public PictureSelector rotateEnabled(boolean enable) {
        return this;
    }

    public PictureSelector scaleEnabled(boolean enable) {
        return this;
    }

    public PictureSelector isDragFrame(boolean enable) {
        return this;
    }

    public void forResult(int requestCode) {
        appContext = activity.getApplicationContext();
        cropEnabled = crop;
        compressEnabled = compress;
        aspectX = ratioX > 0 ? ratioX : 1;
        aspectY = ratioY > 0 ? ratioY : 1;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == 2);
        activity.startActivityForResult(intent, requestCode);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null || appContext == null) return result;
        List<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) uris.add(data.getClipData().getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            try {
                File picked = new File(appContext.getCacheDir(), "picture_" + System.nanoTime() + ".jpg");
                try (InputStream in = appContext.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(picked)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                }
                result.add(new LocalMedia(picked.getPath(), cropEnabled ? crop(picked) : picked.getPath()));
            } catch (Exception e) {
                android.util.Log.w("PictureSelector", "cannot read " + uri, e);
            }
        }
        return result;
    }

    private static String crop(File picked) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeFile(picked.getPath());
        if (bitmap == null) return picked.getPath();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // Cropping here is an automatic centre cut, not the library's crop screen: a 4000x3000
        // picture at 1:1 gets ch 4000, too tall, so 3000 by 3000 from x 500.
        int cw = w, ch = w * aspectY / aspectX;
        if (ch > h) {
            ch = h;
            cw = h * aspectX / aspectY;
        }
        Bitmap cut = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
        File file = new File(appContext.getCacheDir(), "crop_" + System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Compression only lowers this crop's JPEG quality to 80, so with cropping off it does
            // nothing.
            cut.compress(Bitmap.CompressFormat.JPEG, compressEnabled ? 80 : 100, out);
        }
        return file.getPath();
    }
}
