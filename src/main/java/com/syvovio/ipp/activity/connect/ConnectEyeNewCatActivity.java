/*
 * Binds a camera to the signed-in user's account as soon as the screen opens, using the serial and
 * verify code passed in the intent, then reacts to the result. onCreate sets the status views,
 * reads the extras, shows a progress dialog and sends the bind request through ConnectController.
 * The BindDevice response arrives through the onHttpRequest callbacks inherited from BaseActivity.
 * On success the verify code is cached and the user moves on to ConfigerWiFiDoneActivity. On
 * failure or error the activity stack returns to ConnectGuideActivity2; one error code first shows
 * a confirmation dialog.
 */
package com.syvovio.ipp.activity.connect;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.model.CameraIO;
import com.syvovio.ipp.activity.connect.data.ConnectCameraModel;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.SharedCache;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp.widget.RoundProgressBar;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ConnectEyeNewCatActivity extends BaseActivity {
    public static final String TAG = "ConnectEyeNewCatActivity";
    @BindView(R.id.back)
    ImageView back;

    /**
     * Serial and verify code read from the intent in initData. Both go into the bind request, and
     * on success the verify code is cached under a key built from the serial.
     */
    private String deviceSerial;
    private String deviceVerify;

    @ViewInject(R.id.linker_bind_rl)
    private RelativeLayout linkerBindRl;
    @ViewInject(R.id.linker_bind_left_time)
    private TextView linkerBindLeftTimeTv;
    @ViewInject(R.id.linker_bind_progress)
    private RoundProgressBar linkerBindProgress;

    @ViewInject(R.id.iv_connect)
    private ImageView ivConnectOuter;
    @ViewInject(R.id.iv_connect_inner)
    private ImageView ivConnectInner;
    @ViewInject(R.id.tv_connect_state)
    private TextView tvConnectState;
    @ViewInject(R.id.tv_connect_tip)
    private TextView tvConnectTip;
    @ViewInject(R.id.tv_re_connect)
    private TextView tvReconnectBtn;

    /**
     * When either extra is missing or empty this only shows a toast. It does not stop onCreate,
     * which still builds the nickname and sends the bind request with those values.
     */
    private void initData() {
        deviceSerial = getIntent().getStringExtra("serial");
        deviceVerify = getIntent().getStringExtra("verify");
        if (TextUtils.isEmpty(deviceSerial) || TextUtils.isEmpty(deviceVerify)) {
            MyToast.makeText(getString(R.string.camera_param_error), true, true).show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_linker);
        ButterKnife.bind(this);

        // The status widgets are put in their connected state and the reconnect button is hidden
        // before the bind starts, so this screen offers only the back button while the request
        // runs.
        ivConnectInner.setVisibility(View.GONE);
        ivConnectOuter.setImageResource(R.drawable.icon_connect_success);
        tvConnectState.setText("设备联网成功");
        tvReconnectBtn.setVisibility(View.GONE);

        // Must run before the nickname and bind call below, because both read deviceSerial.
        initData();

        LogUtils.e(TAG, "开始绑定摄像头...");
        showProgressDialog("", true);
        String userId = AccountUtils.getInstance().getUserID(this);
        CameraIO cameraIO = new CameraIO();
        // The nickname is the cateye string plus the last three characters of the serial; a serial
        // ending in 12345 gives the suffix 345.
        String cameraName = getString(R.string.cateye)+getLast5String(deviceSerial);
        cameraIO.setNickname(cameraName);
        // The response comes back asynchronously through the onHttpRequest callbacks below, tagged
        // with the BindDevice event passed here.
        ConnectController.getInstance().bindCamera(userId, deviceSerial, deviceVerify, SystemConfig.DeviceEvent.BindDevice, cameraIO);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        // Other events are ignored, so the progress dialog opened in onCreate is dismissed only
        // for the bind response.
        if (task.getEvent() == SystemConfig.DeviceEvent.BindDevice) {
            dismissProgressDialog();
            ConnectCameraModel data = (ConnectCameraModel) task.getData();
            if (SystemConfig.HTTP_REQUEST_SUC_STR.equals(data.getCode())) {
                LogUtils.e(TAG, "绑定摄像头成功" + data.getMsg());

                // Stores the verify code in camera_shared_file under camera_verify_code_ plus the
                // serial, e.g. camera_verify_code_ABC123 for serial ABC123, before leaving for the
                // done screen.
                SharedCache.putString(this,"camera_shared_file","camera_verify_code_"+deviceSerial,deviceVerify);
                startActivity(new Intent().setClass(this, ConfigerWiFiDoneActivity.class).putExtra("sn", deviceSerial).putExtra("deviceType", "SMH01_YSCATEYE"));
            } else {
                LogUtils.e(TAG, "绑定摄像头失败 reason:" + data.getMsg());
                Toast.makeText(this, data.getMsg(), Toast.LENGTH_SHORT).show();
                backToFirstStep();
            }
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        super.onHttpRequestFailed(task);
        if (task.getEvent() == SystemConfig.DeviceEvent.BindDevice) {
            dismissProgressDialog();
            LogUtils.e(TAG, "绑定摄像头失败 onHttpRequestFailed");
            backToFirstStep();
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        // The error payload is still read as a ConnectCameraModel, and its code and phone fields
        // drive the choice below.
        if (task.getEvent() == SystemConfig.DeviceEvent.BindDevice) {
            dismissProgressDialog();
            final ConnectCameraModel result = (ConnectCameraModel) task.getData();
            LogUtils.e(TAG, "绑定摄像头失败 error:" + result.getMsg());
            // Code 3010 leads to a dialog built with the phone number from the result; any other
            // code shows a toast and returns straight to the guide.
            if ("3010".equals(result.getCode())) {
                // A background thread waits one second so the UI thread is not blocked. It then
                // posts the dialog back through runOnUiThread, because views may only be touched
                // on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    IppDialogFactory.getInstance().showCustomDialog(ConnectEyeNewCatActivity.this,
                                            String.format(getString(R.string.camera_binding_dup_pre), result.getPhone()),
                                            getString(R.string.confirm), new OnSingleClickListener() {
                                                @Override
                                                protected void onSingleClick(View v) {
                                                    IppDialogFactory.getInstance().dismissDialog();
                                                    // Confirming dismisses the dialog and pops back to
                                                    // ConnectGuideActivity2, the same target that
                                                    // backToFirstStep uses.
                                                    ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
                                                }
                                            });
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            } else {
                MyToast.makeText(result.msg, true, true).show();
                backToFirstStep();
            }

            LogUtils.e(TAG, "如果出现了ANR，现在就恢复了。注意上面几句log，看看是不是SDK的输出内容");
        }
    }

    /**
     * Pops the ActivityStack down to ConnectGuideActivity2; the failure paths and the back button
     * share it.
     */
    private void backToFirstStep() {
        ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the last three characters. Null or empty input gives an empty string, and a string
     * shorter than three, such as AB, comes back whole.
     */
    private String getLast5String(String str) {
        if (str == null || TextUtils.isEmpty(str)) {
            return "";
        }
        if (str.length() < 3) {
            return str;
        }
        return str.substring(str.length() - 3);
    }


    /**
     * ConnectEyeNewCatActivity_ViewBinding wires this to the back view and sends debounced clicks
     * here.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        backToFirstStep();
    }
}
