/*
 * Explains autorun and leads to the autorun preview screen. initData reads the ComDevice extra
 * "camera_object", and every result-based launch from here attaches that device under the same
 * key. The Next button starts IPCSettingAutoRunPreviewActivity for a result. When the child
 * returns RESULT_OK, this screen passes RESULT_OK on to its own caller and closes, so the flow
 * finishes as a chain.
 */
package com.syvovio.ipp.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;

/**
 *
 * 自动启动说明的界面
 */
public class IPCSettingAutoRunTipsActivity extends IPCBaseActivity {

    private final String TAG = "IPCSettingAutoRunTipsActivity";

    private ComDevice mCamera;
    /**
     * dispatchMessage runs before any callback or handleMessage, so a message with what 101 is
     * dropped entirely while all other messages take the normal path.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // message 101 is swallowed, all others are dispatched normally
                case 101:
                    break;

                default:
                    super.dispatchMessage(msg);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipc_setting_autorun_tips);
        setTitle(R.string.ipcautorun_fragment_title, R.drawable.ic_back, 0, 0);
        // The button uses the base class's listener, and onClick below handles the next_btn id.
        this.findViewById(R.id.next_btn).setOnClickListener(listener);
        initData();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.ipctitle_back) {
            finish();
        } else if (view.getId() == R.id.next_btn) {
            startActivityForResult(new Intent(this, IPCSettingAutoRunPreviewActivity.class), 0);
        }
    }

    @Override
    protected void initData() {
        // Must run before any launch, or the forwarded "camera_object" extra would be null.
        mCamera = (ComDevice) this.getIntent().getSerializableExtra("camera_object");

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        intent.putExtra("camera_object", mCamera);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK chains back; any other result leaves this screen open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            this.finish();
        }
    }
}
