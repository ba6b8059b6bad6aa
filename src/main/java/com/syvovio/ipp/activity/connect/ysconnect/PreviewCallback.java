/*
 * Sends a single camera preview frame to a registered handler and then drops the handler, so later
 * frames are only logged until setHandler is called again.
 */
package com.syvovio.ipp.activity.connect.ysconnect;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import com.videogo.util.LogUtil;

final class PreviewCallback implements Camera.PreviewCallback {

    private static final String TAG = PreviewCallback.class.getSimpleName();

    private final CameraConfigurationManager configManager;
    private Handler previewHandler;
    private int previewMessage;

    PreviewCallback(CameraConfigurationManager configManager) {
        this.configManager = configManager;
    }

    /**
     * previewMessage becomes the what code of the next frame's message.
     */
    void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = configManager.getCameraResolution();
        Handler handler = previewHandler;
        if (handler != null) {
            // arg1 and arg2 carry the camera resolution's x and y, and obj carries the raw frame;
            // DecodeHandler reads this same layout as width, height and data.
            Message message = handler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data);
            message.sendToTarget();
            // This makes the callback one-shot, so each frame has to be requested again.
            previewHandler = null;
        } else {
            LogUtil.debugLog(TAG, "Got preview callback, but no handler for it");
        }
    }

}
