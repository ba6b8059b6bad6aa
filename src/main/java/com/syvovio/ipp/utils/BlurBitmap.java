/*
 * Makes a blurred copy of a bitmap: it shrinks the picture to a quarter of each side, then sets
 * every pixel to the per-channel mean of the square of neighbours around it.
 */
package com.syvovio.ipp.utils;

import android.content.Context;
import android.graphics.Bitmap;

/** A blurred copy of a picture (programme backgrounds): a box blur over a scaled-down copy. */
public class BlurBitmap {
    private static final float SCALE = 0.25f;
    private static final int RADIUS = 4;

    public static Bitmap blur(Context context, Bitmap image) {
        // Max(1, …) keeps each side at least one pixel; e.g. 10×3 becomes 3×1 (2.5 rounds to 3,
        // 0.75 to 1).
        int w = Math.max(1, Math.round(image.getWidth() * SCALE));
        int h = Math.max(1, Math.round(image.getHeight() * SCALE));
        Bitmap small = Bitmap.createScaledBitmap(image, w, h, false);
        int[] px = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = -RADIUS; dy <= RADIUS; dy++) {
                    // Clamping repeats the border pixels, so every window holds (2·RADIUS+1)² = 81
                    // samples and n is always 81.
                    int yy = Math.min(h - 1, Math.max(0, y + dy));
                    for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                        int c = px[yy * w + Math.min(w - 1, Math.max(0, x + dx))];
                        // >>> keeps alpha unsigned; >> would sign-extend any alpha above 127 into
                        // a negative sum.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                // Each channel mean is truncated by integer division before it is packed back into
                // ARGB.
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }
}
