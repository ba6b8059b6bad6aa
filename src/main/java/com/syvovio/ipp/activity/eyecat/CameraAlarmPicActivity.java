/*
 * Shows one alarm picture at full size, reading its URL, encryption flag and verify code from the
 * intent sent by CameraAlarmListActivity.
 */
package com.syvovio.ipp.activity.eyecat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.test.camrea.EZDecImageTool;
import com.syvovio.ipp.utils.LoadImageUtil;

public class CameraAlarmPicActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.monitor_im)
    ImageView monitorIm;
    private int isEncrypt;
    private String alarmPicUrl;
    private String verifyCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monitor_big_activity);
        ButterKnife.bind(this);
        isEncrypt = getIntent().getIntExtra("isEncrypt", 0);
        alarmPicUrl = getIntent().getStringExtra("alarmPicUrl");
        verifyCode = getIntent().getStringExtra("verifyCode");
        // Only a flag of exactly 1 is decoded through EZDecImageTool with the verify code. The
        // default 0 (used when the extra is absent) and any other value load the URL as a plain
        // image.
        if (isEncrypt == 1) {
            EZDecImageTool.loadImage(this, monitorIm, alarmPicUrl, verifyCode);
        } else {
            LoadImageUtil.getInstance().showImage(this, monitorIm, alarmPicUrl);
        }
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
