/*
 * Shows an alarm picture full screen. It reads a Bundle extra "bundle" that carries a ComDevice
 * under "camera_object" and an EZAlarmInfo under "reCordModel", then hands the alarm's picture URL
 * to LoadImageUtil for monitorIm. ButterKnife fills the views, and back closes the screen. The
 * static urlTobyte downloads a URL's content into a byte array and returns null when reading
 * fails.
 */
package com.syvovio.ipp.activity.camera;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.utils.LoadImageUtil;
import com.videogo.openapi.bean.EZAlarmInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class MonitorBigActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.monitor_im)
    ImageView monitorIm;
    private ComDevice mCamera;

    private EZAlarmInfo mEzAlarmInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monitor_big_activity);
        // Must follow setContentView, because the generated binding looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without the bundle there is nothing to show, so the activity closes before reading from
        // it.
        if (null == bundle) {
            finish();
            return;
        }
        mCamera = (ComDevice) bundle.getSerializable("camera_object");
        mEzAlarmInfo = bundle.getParcelable("reCordModel");
        mCamera.getIsEncrypt();
        LoadImageUtil.getInstance().showImage(this, monitorIm, mEzAlarmInfo.getAlarmPicUrl());
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    /**
     * URL获取byte数组
     */
    public static byte[] urlTobyte(String urlString) throws MalformedURLException {
        // A malformed URL throws here, before the try block, so the caller gets
        // MalformedURLException; every later failure is caught instead.
        URL url = new URL(urlString);
        BufferedInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            in = new BufferedInputStream(url.openStream());
            out = new ByteArrayOutputStream(1024);
            // Reads up to 1024 bytes per call; a 2500-byte body might arrive as 1024, 1024 and 452
            // bytes, then -1 ends the loop.
            byte[] temp = new byte[1024];
            int size = 0;
            while ((size = in.read(temp)) != -1) {
                out.write(temp, 0, size);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the buffer makes the method return null rather than a partial download.
            out = null;
        } finally {
            // Also closes the stream when reading threw; closing an already closed
            // BufferedInputStream has no effect.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (out == null) {
            return null;
        }
        return out.toByteArray();
    }
}
