/*
 * Renders text as a square black-and-white QR code bitmap with zxing. Optionally it draws a logo
 * over the centre of the code. The logo version builds on the plain code and returns it unchanged
 * when there is no logo.
 */
package com.syvovio.ipp.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/** QR code pictures made with zxing. */
public class QRCodeUtil {
    public static Bitmap createQRCode(String text, int size) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 lets Chinese text be encoded, and MARGIN 1 keeps a quiet zone one module wide
            // around the code.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            // The matrix is size×size, matching the pixel array filled below.
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            int[] px = new int[size * size];
            // Pixels are row-major: index y·size + x, and a set module becomes black.
            for (int y = 0; y < size; y++)
                for (int x = 0; x < size; x++) px[y * size + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
            return Bitmap.createBitmap(px, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            LogUtils.e("QRCodeUtil", "createQRCode: " + e);
            return null;
        }
    }

    /** The QR code with the logo drawn at its centre, a fifth of its width. */
    public static Bitmap createQRCodeWithLogo(String text, int size, Bitmap logo) {
        Bitmap qr = createQRCode(text, size);
        // A failed code yields null, and a missing logo yields the plain code.
        if (qr == null || logo == null) return qr;
        // Canvas needs a mutable bitmap, so the code is copied as mutable before drawing.
        Bitmap out = qr.copy(Bitmap.Config.ARGB_8888, true);
        // E.g. size 500 gives a 100-pixel logo drawn at (200, 200), exactly centred.
        int logoSize = size / 5;
        Bitmap scaled = Bitmap.createScaledBitmap(logo, logoSize, logoSize, true);
        new Canvas(out).drawBitmap(scaled, (size - logoSize) / 2f, (size - logoSize) / 2f, null);
        return out;
    }
}
