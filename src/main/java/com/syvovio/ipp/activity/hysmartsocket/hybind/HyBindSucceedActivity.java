/*
 * Shows the bind-success screen, with the device name from the intent prefilled as an editable
 * nickname. onCreate reads the name and serial, then reports the bind. The finish tap sends the
 * nickname to the cloud behind a progress dialog. Whether the request succeeds, fails or throws,
 * the list is refreshed from the cloud, the dialog closes and the stack pops to the main screen;
 * only the failure paths add a toast. Back skips the nickname update and returns to the
 * instruction page instead.
 */
package com.syvovio.ipp.activity.hysmartsocket.hybind;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.ConnectController;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.chuser.common.DeviceErr;
import com.syvovio.ipp.chuser.devusr.AsynDeviceCloudInterface;
import com.syvovio.ipp.chuser.devusr.DevUsrNetData;
import com.syvovio.ipp.chuser.devusr.ResultCallBack;
import com.syvovio.ipp.chuser.exception.IPPUserException;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.idelan.DeLanSDK.DeLanSDK;

public class HyBindSucceedActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = HyBindSucceedActivity.class.getSimpleName();
    // 输入昵称
    private EditText editDevNameEt;
    // 完成
    private TextView finishedTv;
    // 设备名称
    private String devName;
    // 设备的sn
    private String devSn;
    private DeLanSDK deLanSDK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hysocket_bindsucced_activity);

        deLanSDK = ((BaseApplication) getApplication()).getDeLanSDK();
        initView();
        initData();
        // This runs after initData because devSn is only set there; calling it earlier would pass
        // null.
        ConnectController.getInstance().report("SMH01_SOCK01-TMWO9aVy1C", "SMH01_SOCK01-TMWO9aVy1C", devSn, "1", true);
    }

    @Override
    protected void onDestroy() {
        // The shared static dialog field is checked first, so destroying the screen without ever
        // showing a dialog skips the dismiss.
        if (IppDialogFactory.ippDialog != null) {
            dismissProgressDialog();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        DeviceController.getInstance().refreshDeviceList();
        ActivityStack.getInstance().popupToActivity(HyConfigInstructionActivity.class.getName());
    }

    // 初始化控件
    public void initView() {
        editDevNameEt = (EditText) findViewById(R.id.hysocket_bindsucceed_edit_nickname);
        finishedTv = (TextView) findViewById(R.id.hysocket_bindsucceed_finished);
        finishedTv.setOnClickListener(this);
    }

    /**
     * If an extra is missing, its field stays null, and a null devName leaves the edit box empty.
     */
    public void initData() {
        Intent intent = getIntent();
        devName = intent.getStringExtra("devName");
        devSn = intent.getStringExtra("devSn");
        editDevNameEt.setText(devName);
    }

    @Override
    public void onClick(View v) {
        // 完成
        String devNickName = editDevNameEt.getText().toString().trim();
        // A blank entry such as two spaces trims to "" and falls back to the name passed in, which
        // may itself be null.
        if (devNickName == null || devNickName.isEmpty()) {
            devNickName = devName;
        }
        // 调用修改昵称的接口
        showProgressDialog("", true);
        try {
            // Arguments are the serial, the chosen nickname, the same literal identifier twice (as
            // in the report call) and an empty string; the answer arrives later in onResult.
            AsynDeviceCloudInterface.getInstance().modDeviceInfo(devSn, devNickName, "SMH01_SOCK01-TMWO9aVy1C", "SMH01_SOCK01-TMWO9aVy1C", "", new ResultCallBack() {
                @Override
                public void onResult(String msg, DevUsrNetData data) {
                    // UI work in both branches is posted with runOnUiThread, since the callback
                    // may arrive off the main thread.
                    if (data.getCode().equals(DeviceErr.SUCCESS.code)) {
                        Log.d(TAG, "修改昵称成功");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Success and failure run the same steps in the same order (cloud
                                // refresh, dismiss, exit); they differ only by the failure toast.
                                DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                                dismissProgressDialog();
                                backToMain();
                            }
                        });
                    } else {
                        Log.d(TAG, "修改昵称失败");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                                dismissProgressDialog();
                                Toast.makeText(HyBindSucceedActivity.this, getString(R.string.modify_nickname_failed), Toast.LENGTH_SHORT).show();
                                backToMain();
                            }
                        });
                    }

                }
            });
        } catch (IPPUserException e) {
            // If the request cannot be sent, the same refresh, dismiss, toast and exit run
            // directly, because onClick already runs on the UI thread.
            e.printStackTrace();
            DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
            dismissProgressDialog();
            Toast.makeText(HyBindSucceedActivity.this, getString(R.string.modify_nickname_failed), Toast.LENGTH_SHORT).show();
            backToMain();
        }
    }

    // 返回主界面
    public void backToMain() {
        // No refresh is requested here because every caller shown has already asked for a cloud
        // refresh just before.
        ActivityStack.getInstance().popupToActivity(MainCompatActivity.class.getName());
    }
}
