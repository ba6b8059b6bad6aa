/*
 * Wraps a raw preview frame so ZXing sees only a cropped rectangle of its luminance bytes. getRow
 * and getMatrix copy from the frame on demand, and renderCroppedGreyscaleBitmap turns the same
 * bytes into an image.
 */
package com.syvovio.ipp.activity.connect.ysconnect;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * 相机预览帧 (YUV, 前 width*height 字节为亮度) 中一块矩形的亮度, 供二维码解码
 */
final class PlanarYUVLuminanceSource extends LuminanceSource {

    private final byte[] yuvData;
    private final int dataWidth;
    private final int left;
    private final int top;

    PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top, int width, int height) {
        super(width, height);
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.left = left;
        this.top = top;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        int width = getWidth();
        // Reuses the caller's array when it is long enough, otherwise allocates one of exactly the
        // crop width.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Start of row y in the frame; with dataWidth 640, left 170 and top 90, row 0 starts at
        // byte 57770.
        System.arraycopy(yuvData, (y + top) * dataWidth + left, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();
        byte[] matrix = new byte[width * height];
        for (int y = 0; y < height; y++) {
            System.arraycopy(yuvData, (y + top) * dataWidth + left, matrix, y * width, width);
        }
        return matrix;
    }

    /** 该矩形的灰度图 */
    Bitmap renderCroppedGreyscaleBitmap() {
        int width = getWidth();
        int height = getHeight();
        byte[] matrix = getMatrix();
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // The mask makes the signed byte unsigned, so -128 reads as 128.
            int grey = matrix[i] & 0xFF;
            // Multiplying by 0x010101 copies the grey level into red, green and blue under full
            // alpha; grey 0x80 gives 0xFF808080.
            pixels[i] = 0xFF000000 | (grey * 0x00010101);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
