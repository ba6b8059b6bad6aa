/*
 * Scanning runs on two threads. The main thread owns the camera and a Handler for results, while a
 * separate Looper thread hosts DecodeHandler. Each round asks CameraManager for one preview frame
 * addressed to decodeHandler as R.id.decode. A decode_succeeded reply goes to handleDecode and
 * decode_failed requests the next frame. The camera opens once the surface exists and closes on
 * pause or when the surface goes away.
 */
package com.syvovio.ipp.activity.connect.ysconnect;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.syvovio.ipp.R;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 二维码扫描页: 相机预览一帧帧交给解码线程 (DecodeHandler), 解出的文字交给 handleDecode; 解不出时取下一帧。
 * 子类在 handleDecode 中决定扫到的码用来做什么
 */
public class YsCaptureActivity extends Activity implements SurfaceHolder.Callback {

    private final CameraManager cameraManager = new CameraManager();
    private Handler handler;
    /**
     * Written on the decode thread and read on the main thread, hence volatile.
     */
    private volatile Handler decodeHandler;
    private YsViewfinderView viewfinderView;
    private SurfaceHolder surfaceHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ys_capture_activity);
        viewfinderView = (YsViewfinderView) findViewById(R.id.viewfinder_view);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Bound to the main Looper, so handleDecode and the frame requests run on the UI thread
        // whichever thread posts the message.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode_succeeded) {
                    handleDecode((Result) message.obj);
                } else if (message.what == R.id.decode_failed) {
                    cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
                }
            }
        };
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, (ResultPointCallback) new ViewfinderResultPointCallback(viewfinderView));
        startDecodeThread(hints);
    }

    /** 解码线程: 在它自己的 Looper 上建 DecodeHandler, 直到收到 R.id.quit */
    private void startDecodeThread(final Map<DecodeHintType, Object> hints) {
        final CountDownLatch ready = new CountDownLatch(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                decodeHandler = new DecodeHandler(YsCaptureActivity.this, hints);
                // Released only after decodeHandler is set, so the field is ready for
                // requestPreviewFrame once startDecodeThread returns.
                ready.countDown();
                Looper.loop();
            }
        }, "decode").start();
        try {
            // Blocks onCreate until the decode thread has built its handler; if interrupted it
            // returns early and restores the interrupt flag.
            ready.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        surfaceHolder.addCallback(this);
        // When resuming onto a surface that already exists, the holder does not call
        // surfaceCreated again, so it is called directly to reopen the camera.
        if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            surfaceCreated(surfaceHolder);
        }
    }

    @Override
    protected void onPause() {
        surfaceHolder.removeCallback(this);
        // Frees the camera while paused; surfaceCreated opens it again on resume.
        cameraManager.close();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Sends R.id.quit so the decode thread can leave its loop.
        Message.obtain(decodeHandler, R.id.quit).sendToTarget();
        // Drops pending results so handleDecode cannot run after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The first frame is requested only when the camera actually opened.
        if (cameraManager.open(holder)) {
            cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        cameraManager.close();
    }

    /** 解出一个码; 默认取下一帧继续扫 */
    protected void handleDecode(Result result) {
        // Keeps scanning by default; a subclass that overrides this must call restartScan itself
        // to scan again.
        restartScan();
    }

    /** 继续扫下一帧 */
    protected void restartScan() {
        cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
    }

    CameraManager getCameraManager() {
        return cameraManager;
    }

    public Handler getHandler() {
        return handler;
    }
}
