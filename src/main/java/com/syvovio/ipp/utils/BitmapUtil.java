/*
 * Decodes a picture file at a reduced sample size, then re-encodes it as JPEG at falling quality
 * until it fits maxBytes, and returns the bitmap decoded from those JPEG bytes.
 */
package com.syvovio.ipp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** Loads a picture file scaled down and compressed to at most maxBytes as JPEG. */
public class BitmapUtil {
    public static Bitmap getCompressImage(File file, int maxBytes) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opts);
        // Doubles the sample while the sampled pixel count exceeds maxBytes; e.g. 4000×3000 with
        // maxBytes 1,000,000: 12M at 1, 3M at 2, 750k at 4, so sample is 4.
        int sample = 1;
        while ((long) (opts.outWidth / sample) * (opts.outHeight / sample) * 4 > maxBytes * 4L) sample *= 2;
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
        if (bitmap == null) return null;
        int quality = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops by 10 per pass and stops at 10, so the output can still be larger than
        // maxBytes.
        while (out.size() > maxBytes && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] data = out.toByteArray();
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
