package com.syvovio.ipp.activity.connect.ysconnect;

import android.graphics.Rect;

/**
 * 扫码取景: 在预览帧中央取一个正方形 (短边的 5/8) 交给解码
 */
final class CameraManager {

    /** 帧中央的取景框 */
    static Rect framingRect(int width, int height) {
        int side = Math.min(width, height) * 5 / 8;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /** 宽 width 高 height 的帧在取景框内的亮度 */
    PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = framingRect(width, height);
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height());
    }
}
