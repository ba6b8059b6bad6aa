/*
 * Keeps the camera's current preview width and height in one Point, which CameraManager fills when
 * the camera opens; it reads (0, 0) until then.
 */
package com.syvovio.ipp.activity.connect.ysconnect;

import android.graphics.Point;
import android.hardware.Camera;

/**
 * 记下相机的预览尺寸 (预览帧的宽和高)
 */
final class CameraConfigurationManager {

    private final Point cameraResolution = new Point();

    void initFromCameraParameters(Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        cameraResolution.set(size.width, size.height);
    }

    Point getCameraResolution() {
        return cameraResolution;
    }
}
