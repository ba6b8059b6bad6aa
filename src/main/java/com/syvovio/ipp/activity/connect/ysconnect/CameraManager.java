/*
 * Owns the single Camera used for scanning. open binds the preview to a surface and records the
 * preview size, requestPreviewFrame arms a callback for one frame addressed to a handler, and
 * close releases everything. framingRect gives the centred square that decoding and the viewfinder
 * drawing both use.
 */
package com.syvovio.ipp.activity.connect.ysconnect;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫码用的相机: 打开并预览, 按需取一帧交给解码; 在预览帧中央取一个正方形 (短边的 5/8) 交给解码
 */
final class CameraManager {

    private final CameraConfigurationManager configManager = new CameraConfigurationManager();
    private final PreviewCallback previewCallback = new PreviewCallback(configManager);
    private Camera camera;

    /** 打开相机并开始预览; 没有相机时返回 false */
    boolean open(SurfaceHolder holder) {
        // A second open keeps the current camera and does not rebind it to the new holder.
        if (camera != null) {
            return true;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
            camera.setPreviewDisplay(holder);
            configManager.initFromCameraParameters(camera);
            camera.startPreview();
            return true;
        } catch (IOException | RuntimeException e) {
            // Any failure after Camera.open releases the camera, so a later open starts fresh.
            close();
            return false;
        }
    }

    void close() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** 下一帧预览交给 handler 的 message 消息 */
    void requestPreviewFrame(Handler handler, int message) {
        if (camera != null) {
            previewCallback.setHandler(handler, message);
            // One-shot: only the next frame is delivered, so every decode round has to ask again.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** 帧中央的取景框 */
    static Rect framingRect(int width, int height) {
        // Example: a 640x480 frame gives side 300, left 170 and top 90, so Rect(170, 90, 470,
        // 390).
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
