/*
 * Settings screen for one camera, which arrives as the "camera_object" intent extra. initData
 * binds each settings row to the inherited listener, and onClick either toggles the row's switch,
 * sends a flip request, or opens a sub-screen that carries the camera. Renaming goes through
 * startActivityForResult with REQUEST_RENAME. onActivityResult then stores the returned name and
 * refreshes the label through mHandler. The orientation label is read from AccountUtils on a
 * worker thread and posted to mHandler, which does every UI update. The speaker volume seekbar is
 * stored per device serial and never goes below 20.
 */
package com.syvovio.ipp.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.model.IPPCameraSettingControl;
import com.syvovio.ipp.activity.camera.model.WorkTimeResult;
import com.syvovio.ipp.activity.camera.utils.IPPCameraStorageUtil;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.view.MyToast;
import com.videogo.openapi.EZOpenSDK;

public class EZSettingActivity extends IPCBaseActivity {
    private final String TAG = EZSettingActivity.class.getSimpleName();

    private LinearLayout mOnoffView;
    private LinearLayout mName;
    private TextView mCameraName;
    private LinearLayout mOrientation;
    private TextView mOrientationTv;
    private LinearLayout mAutorun;

    private LinearLayout mStorestate;


    private LinearLayout mVoiceprompt;
    private LinearLayout mPilotlight;

    private LinearLayout mMicOnoff;
    private LinearLayout mUpdate;
    private LinearLayout mInformation;

    private SeekBar seekBar;


    private ComDevice mCamera;
    private EZOpenSDK mEZOpenSDK;

    /**
     * SUCCESSFUL and REQUEST_RENAME share the value 10001 without clashing: the first is a handler
     * message code, the second an activity request code.
     */
    private static final int SUCCESSFUL = 10001;
    private static final int FAILURE = 10002;
    private static final int UPDATE_SUCCESSFUL = 10003;
    private static final int UPDATE_FAILURE = 10004;
    private static final int UPDATE_NULL = 10005;
    private static final int REQUEST_RENAME = 10001;
    private String mCameraId;
    private boolean isMotion = false;
    private ToggleButton toggleButton2;
    private ToggleButton toggleButton3;
    private static final int HANDL_ExtraStateCtrl = 10006;
    private static final int HANDL_ExtraStateCtrl_E = 10007;
    private static final int GET_ORIENTATION_SUCCESSFUL = 10008;
    private static final int GET_ORIENTATION_FAILURE = 10009;
    private static final int GET_CAMERA_INFO = 10010;
    /**
     * Built during field initialisation, so it uses the creating thread's looper, and worker
     * threads can post UI work to it. Overriding dispatchMessage means every message is decided by
     * its what value alone, and unknown values are dropped.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case SUCCESSFUL:
                    MyToast.makeText(getResources().getString(R.string.todo), true, true).show();
                    dismissProgressDialog();
                    break;
                case FAILURE:
                    Toast(getString(R.string.camera_connect_error));
                    dismissProgressDialog();
                    break;
                case UPDATE_SUCCESSFUL:
                    Toast(getString(R.string.updating));
                    dismissProgressDialog();
                    break;
                case UPDATE_FAILURE:
                    Toast(getString(R.string.update_failed));
                    dismissProgressDialog();
                    break;
                case UPDATE_NULL:
                    Toast(getString(R.string.no_update));
                    dismissProgressDialog();
                    break;
                case HANDL_ExtraStateCtrl:
                    dismissProgressDialog();
                    MyToast.makeText(getResources().getString(R.string.todo2), true, true).show();

                    break;
                case HANDL_ExtraStateCtrl_E:
                    dismissProgressDialog();
                    Toast(getString(R.string.status_deal_failed));

                    break;
                case GET_ORIENTATION_SUCCESSFUL:
                    // The stored orientation 1 shows the handstand label and 0 shows the stand
                    // label. Any other value leaves the label unchanged but still closes the
                    // progress dialog.
                    int id = msg.getData().getInt("id");
                    if (id == 1) {
                        AccountUtils.getInstance().setIPCSettingOrientation(EZSettingActivity.this, 1);
                        mOrientationTv.setText(R.string.handstand);
                    } else {
                        if (id == 0) {
                            AccountUtils.getInstance().setIPCSettingOrientation(EZSettingActivity.this, 0);
                            mOrientationTv.setText(R.string.stand);
                        }
                    }
                    dismissProgressDialog();
                    break;
                case GET_ORIENTATION_FAILURE:
                    dismissProgressDialog();
                    break;
                case GET_CAMERA_INFO:
                    dismissProgressDialog();
                    mCameraName.setText(mCamera.getComDeviceName());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipcsetting);
        setTitle(R.string.ipcsetting_title, R.drawable.ic_back, 0, 0);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again each time the screen returns, for example after the rename screen closes.
        mCameraName.setText(mCamera.getComDeviceName());
        getCameraOrientation();
    }

    @Override
    protected void initData() {
        mOnoffView = (LinearLayout) findViewById(R.id.ipcsetting_onoff);
        mName = (LinearLayout) findViewById(R.id.ipcsetting_name);
        mOrientation = (LinearLayout) findViewById(R.id.ipcsetting_orientation);
        mAutorun = (LinearLayout) findViewById(R.id.ipcsetting_autorun);
        mStorestate = (LinearLayout) findViewById(R.id.ipcsetting_storestate);
        mVoiceprompt = (LinearLayout) findViewById(R.id.ipcsetting_voiceprompt);
        mPilotlight = (LinearLayout) findViewById(R.id.ipcsetting_pilotlight);
        mMicOnoff = (LinearLayout) findViewById(R.id.ipcsetting_mic_onoff);
        mUpdate = (LinearLayout) findViewById(R.id.ipcsetting_update);
        mInformation = (LinearLayout) findViewById(R.id.ipcsetting_information);
        // All rows share the inherited listener, and their clicks are dispatched by view id in
        // onClick.
        mOnoffView.setOnClickListener(listener);
        mName.setOnClickListener(listener);
        mOrientation.setOnClickListener(listener);
        mAutorun.setOnClickListener(listener);
        mStorestate.setOnClickListener(listener);
        mVoiceprompt.setOnClickListener(listener);
        mPilotlight.setOnClickListener(listener);
        mMicOnoff.setOnClickListener(listener);
        mUpdate.setOnClickListener(listener);
        mInformation.setOnClickListener(listener);
        mOrientationTv = (TextView) findViewById(R.id.ipc_orientation);
        mCameraName = (TextView) findViewById(R.id.ipcsetting_camera_name);

        mCamera = (ComDevice) getIntent().getSerializableExtra("camera_object");
        if (null == mCamera) {
            MyToast.makeText(getResources().getString(R.string.no_camera), true, true).show();
            finish();
            return;
        }

        mEZOpenSDK = EZOpenSDK.getInstance();
        // Skipped when the camera extra is missing, because the method returns after finish.
        initCamera();
    }

    private void initCamera() {

        seekBar = (SeekBar) findViewById(R.id.seekBar1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (null == mCamera) {
                    Toast(getString(R.string.camera_not_login));
                    seekBar.setVisibility(View.INVISIBLE);
                } else {
                    // A value under 20 is pushed back to 20. setProgress calls this listener again
                    // with 20, which passes, so there is no loop. For example, dragging to 5 ends
                    // at 20 with one warning toast.
                    if (progress < 20) {
                        seekBar.setProgress(20);
                        Toast(getString(R.string.volume_min_20));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (null == mCamera) {
                    Toast(getString(R.string.camera_not_login));
                } else {
                    Toast(seekBar.getProgress() + "");
                    // The chosen level is saved under the device serial, so each camera keeps its
                    // own volume.
                    IPPCameraStorageUtil.saveSpeaker(EZSettingActivity.this, seekBar.getProgress(), mCamera.getDeviceSerial());
                }
            }

        });
        // Setting the stored level fires onProgressChanged, so a stored value under 20 is also
        // raised to 20.
        seekBar.setProgress(IPPCameraStorageUtil.getSpeaker(EZSettingActivity.this, mCamera.getDeviceSerial()));

        getCameraOrientation();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        if (v.getId() == R.id.ipctitle_back) {
            finish();
        } else {
            // Any click except back closes an open progress dialog before handling the row.
            dismissProgressDialog();
        }
        switch (v.getId()) {
            case R.id.ipctitle_back:
                finish();
                break;
            case R.id.ipctitle_share:
                Toast(getString(R.string.share));
                break;
            case R.id.ipctitle_edit:
                Toast(getString(R.string.edit));
                break;
            case R.id.ipcsetting_onoff:
               // The on/off and microphone rows forward the click to their toggle switch, as if
               // the switch itself were tapped.
               performClick((LinearLayout) v);
                break;
            case R.id.ipcsetting_name:
                Intent intent2 = new Intent(EZSettingActivity.this, EZRenameActivity.class);
                // The overridden startActivityForResult adds the same extra again, so the camera
                // always reaches the rename screen.
                intent2.putExtra("camera_object", mCamera);
                startActivityForResult(intent2, REQUEST_RENAME);
                break;
            case R.id.ipcsetting_orientation:
                showProgressDialog("正在设置", true);
                // Sends the flip request with the SDK access token. The progress dialog closes
                // when SET_CAMERA_FLIP succeeds or errors.
                IPPCameraSettingControl.getInstance(EZSettingActivity.this).setCameraFlip(mEZOpenSDK.getEZAccessToken().getAccessToken(), mCamera.getDeviceSerial(), mCamera.getCameraNo());
                break;
            case R.id.ipcsetting_autorun:
                intent = new Intent(EZSettingActivity.this, IPCAutoRunActivity.class);
                intent.putExtra("camera_object", mCamera);
                // These rows only build the intent; it is started after the switch.
                break;
            case R.id.ipcsetting_storestate:
                intent = new Intent(EZSettingActivity.this, EZStoredInfoActivity.class);
                intent.putExtra("camera_object", mCamera);
                break;
            case R.id.ipcsetting_voiceprompt:
                intent = new Intent(EZSettingActivity.this, IPCVoicePromptActivity.class);
                break;
            case R.id.ipcsetting_pilotlight:
                break;
            case R.id.ipcsetting_mic_onoff:
                performClick((LinearLayout) v);
                break;
            case R.id.ipcsetting_update:
                break;
            case R.id.ipcsetting_information:
                intent = new Intent(EZSettingActivity.this, EZInformationActivity.class);
                intent.putExtra("device_serial", mCamera.getDeviceSerial());
                break;
            default:
                break;
        }
        // Each started sub-screen also gets the camera under the SDK's camera-info key, in
        // addition to any extra set above.
        if (null != intent) {
            intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", mCamera);
            startActivity(intent);
        }
    }

    /**
     * The stored value is read off the main thread and handed to mHandler, which updates the label
     * on its own looper.
     */
    private void getCameraOrientation() {
        new Thread() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                int id = AccountUtils.getInstance().getIPCSettingOrientation(EZSettingActivity.this);
                bundle.putInt("id", id);
                Message message = new Message();
                message.what = GET_ORIENTATION_SUCCESSFUL;
                message.setData(bundle);
                mHandler.sendMessage(message);
            }
        }.start();
    }

    private void performClick(LinearLayout v) {
        int childCount = v.getChildCount();
        // Scans children from last to first and clicks only the first ToggleButton found, so a row
        // with several switches toggles its last one. A row with none does nothing.
        for (int i = childCount - 1; i >= 0; --i) {
            View tv = v.getChildAt(i);
            if (tv instanceof ToggleButton){
                tv.performClick();
                break;
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode,
            Bundle options) {
        // Activity's two-argument startActivityForResult delegates here, so every launch for a
        // result carries the camera.
        intent.putExtra("camera_object", mCamera);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        int event = task.getEvent();
        switch (event) {
            case CameraEvent.GET_CAMERA_WORK_TIME:
                WorkTimeResult resultInfo = (WorkTimeResult) task.getData();
                if (resultInfo != null && resultInfo.getTimeinfo() != null) {
                    // Work-time data is stored only when both the result and its time info are
                    // present.
                    AccountUtils.getInstance().setWorkTimeInfo(this, resultInfo.getTimeinfo());
                }
                break;
            case CameraEvent.SET_CAMERA_FLIP:
                dismissProgressDialog();
                break;
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        int event = task.getEvent();
        switch (event) {
            // Both events close the progress dialog on error; other events leave it as is.
            case CameraEvent.GET_CAMERA_WORK_TIME:
            case CameraEvent.SET_CAMERA_FLIP:
                dismissProgressDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful rename that returns data is applied. The label is refreshed through
        // mHandler rather than set directly.
        if (Activity.RESULT_OK == resultCode && REQUEST_RENAME == requestCode && null != data) {
            String name = data.getStringExtra("camera_name");
            mCamera.setComDeviceName(name);
            mHandler.obtainMessage(GET_CAMERA_INFO).sendToTarget();
        }
    }
}
