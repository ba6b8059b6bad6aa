/*
 * Binds a music box whose serial comes in the "sn" intent extra. onResume sends a bind request
 * through ConnectController with a progress dialog showing. On success the outcome is reported and
 * ConnectRenameActivity opens; on failure it is reported and a retry button repeats the bind. A
 * CleanBindRelationship result rebinds if it succeeded or returns to ConnectGuideActivity2 if not.
 * Failed and error callbacks share one handler.
 */
package com.syvovio.ipp.activity.connect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.chuser.common.DeviceErr;
import com.syvovio.ipp.chuser.devusr.DevUsrNetData;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.loopj.android.MobileAgent;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ConnectMusicBoxActivity extends BaseActivity {
    private static final String TAG = ConnectMusicBoxActivity.class.getSimpleName();

    @ViewInject(R.id.back)
    ImageView back;

    @ViewInject(R.id.connect_bind_title)
    TextView title;

    @ViewInject(R.id.ll_no_linker)
    LinearLayout llNoDevice;

    @ViewInject(R.id.tv_nodevice_details)
    TextView nodeviceDetails;

    @ViewInject(R.id.search_device_again)
    TextView searchDeviceAgain;

    /**
     * Stays null when the extra is absent, and then no bind is attempted.
     */
    private String deviceSn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connect_bind_device_activity);
        this.title.setText(R.string.title_bind_musicbox);
        back.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read in onResume rather than onCreate, so each return to the foreground with the extra
        // present sends the bind request again.
        deviceSn = getIntent().getStringExtra("sn");
        LogUtils.d(TAG, "Dana musicbox sn:" + deviceSn);
        if (deviceSn != null) {
            bindDevice();
        }

    }

    /**
     * 调用绑定接口
     */
    private void bindDevice() {
        // Hides the failure view and retry button left over from an earlier attempt.
        llNoDevice.setVisibility(View.GONE);
        searchDeviceAgain.setVisibility(View.GONE);

        showProgressDialog(getString(R.string.have_device_binding), false);
        MobileAgent.appScenario(this, "绑定ipp设备", "绑定设备", JSONObject.toJSONString(deviceSn));

        // The serial is passed as both identifiers. The result arrives under the BindDevice event.
        ConnectController.getInstance().bindLinker(SystemConfig.DeviceEvent.BindDevice, deviceSn, deviceSn, "");
    }

    private void bindFailed() {
        nodeviceDetails.setText(R.string.add_musicbox_failed);
        llNoDevice.setVisibility(View.VISIBLE);
        searchDeviceAgain.setText(R.string.re_add);
        searchDeviceAgain.setVisibility(View.VISIBLE);
        // The listener is set again on each failure, and each click starts a fresh bind.
        searchDeviceAgain.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {

                bindDevice();
            }
        });
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        switch (task.getEvent()) {
            case SystemConfig.DeviceEvent.CleanBindRelationship:

                // Assumes the data for this event is a CleanBindResult; any other type throws
                // ClassCastException.
                CleanBindResult response = (CleanBindResult) task.getData();
                if (response.getCode().equals(SystemConfig.HTTP_REQUEST_SUC_STR)) {
                    // 清除老的绑定关系成功，开始绑定新设备

                    bindDevice();
                }
                else {
                    Toast.makeText(this, R.string.clean_relationship_failed, Toast.LENGTH_SHORT).show();
                    // 清除老的绑定关系失败，返回到连接Aplink页面
                    ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
                }
                break;
            case SystemConfig.DeviceEvent.BindDevice:
                dismissProgressDialog();
                DevUsrNetData data = (DevUsrNetData) (task.getData());
                LogUtils.d("Dana ", "data.getcode():" + data.getCode());
                // Only an exact match with DeviceErr.SUCCESS.code counts as success; every other
                // code takes the retry path.
                if (data.getCode().equals(DeviceErr.SUCCESS.code)) {
                    Toast.makeText(this, R.string.bind_musicbox_success, Toast.LENGTH_LONG).show();

                    ConnectController.getInstance().report("SLIFE_VBOX01-aecAdltDO6", null, deviceSn, "1", true);

                    Bundle bundle = new Bundle();
                    bundle.putString("deviceId", deviceSn);
                    bundle.putString("deviceType", "Type_Music");
                    startActivity(new Intent().setClass(ConnectMusicBoxActivity.this, ConnectRenameActivity.class).putExtra("Bundle", bundle));
                    // Finishing here means onResume cannot run for this screen again, so the bind
                    // is not repeated.
                    finish();
                }
                else {
                    LogUtils.d(TAG, "faied msg--->" + data.getMess());
                    Toast.makeText(this, R.string.bind_failed, Toast.LENGTH_SHORT).show();
                    ConnectController.getInstance().report("SLIFE_VBOX01-aecAdltDO6", null, deviceSn, "1", false);
                    bindFailed();
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        super.onHttpRequestFailed(task);
        handlerRequestFail(task);

    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        handlerRequestFail(task);

    }

    private void handlerRequestFail(HttpRequestTask task) {
        // The dialog is dismissed for every event, including those the switch ignores.
        dismissProgressDialog();
        switch (task.getEvent()) {
            case SystemConfig.DeviceEvent.CleanBindRelationship:
                Toast.makeText(this, R.string.clean_relationship_failed, Toast.LENGTH_SHORT).show();
                ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
                break;
            case SystemConfig.DeviceEvent.BindDevice:
                LogUtils.d(TAG, "faied msg--->" + task.getData().toString());
                Toast.makeText(this, R.string.bind_failed, Toast.LENGTH_SHORT).show();
                // Reports the failure the same way as a non-success response code.
                ConnectController.getInstance().report("SLIFE_VBOX01-aecAdltDO6", null, deviceSn, "1", false);
                bindFailed();
                break;
            default:
                break;
        }
    }

}
