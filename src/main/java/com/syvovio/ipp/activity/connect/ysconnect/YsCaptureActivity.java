package com.syvovio.ipp.activity.connect.ysconnect;

import android.app.Activity;
import android.os.Handler;

/**
 * 摄像头二维码扫描页的解码部分所用的外壳: 取景 (CameraManager) 和接收解码结果的 Handler
 */
public class YsCaptureActivity extends Activity {

    private final CameraManager cameraManager = new CameraManager();
    private Handler handler;

    CameraManager getCameraManager() {
        return cameraManager;
    }

    public Handler getHandler() {
        return handler;
    }
}
