/*
 * Shows the gateway configuration screen before setup. The back icon closes it. The start text
 * opens the zxing CaptureActivity scanner, passing this screen's "AddType" extra on as
 * "DeviceType", with needBind set to true.
 */
package com.syvovio.ipp.activity.fzlock.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.zxing.client.android.CaptureActivity;

public class FzLockHostConfigActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backIv;
    private TextView startConfigTv;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fzlock_hostconfig_activity);

        initView();
    }

    private void initView() {
        backIv = (ImageView)findViewById(R.id.fzlock_hostconfig_back);
        backIv.setOnClickListener(this);

        startConfigTv = (TextView)findViewById(R.id.fzlock_hostconfig_startconfig);
        startConfigTv.setOnClickListener(this);
    }

    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {
            case R.id.fzlock_hostconfig_back:
                finish();
                break;

            case R.id.fzlock_hostconfig_startconfig:
                // This screen is not finished here, so leaving the scanner returns to it. If the
                // caller gave no "AddType" extra, "DeviceType" is passed on as null.
                Intent intent = new Intent();
                intent
                    .setClass(this, CaptureActivity.class)
                    .putExtra("DeviceType", getIntent().getStringExtra("AddType"))
                    .putExtra("needBind", true);
                startActivity(intent);
                break;
        }
    }
}
