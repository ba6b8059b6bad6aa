/*
 * Shows a smart socket's name and serial, lets the user switch two device settings (power-off
 * protection and LED light) and unbinds the device. The two settings are kept in int fields that
 * hold -1 while unknown and 0 or 1 once known. They are first read from intent extras, filled in
 * by query commands when missing, and overwritten with the device's reply after each set command.
 * Each reply callback posts a Message code to mHandler, which redraws the checkboxes through
 * refreshUi. Unbinding runs in order: cloud unbind first, then the local SDK unbind on success,
 * then a result report and a return to the main screen.
 */
package com.syvovio.ipp.activity.hysmartsocket.hydetails.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.ConnectController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.chuser.common.DeviceErr;
import com.syvovio.ipp.chuser.devusr.AsynDeviceCloudInterface;
import com.syvovio.ipp.chuser.devusr.DevUsrNetData;
import com.syvovio.ipp.chuser.devusr.ResultCallBack;
import com.syvovio.ipp.chuser.exception.IPPUserException;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.view.MyToast;
import com.idelan.BasicSDK.ResponseMethod;
import com.idelan.BasicSDK.ResponseObject;

public class HySmartSocketSettingActivity extends BaseActivity implements
        View.OnClickListener {

    private final String TAG = "HySettingActivity";

    private ImageView backIv;
    private TextView devSnTv;

    private TextView nickNameTv;
    private CheckBox powerOnCb;
    private CheckBox powerOffCb;
    private CheckBox ledLightCb;
    private TextView unbindTv;
    /**
     * Created in initData with no Looper argument, so it is bound to the thread running onCreate,
     * the main thread. Callbacks pass results to it as messages so that checkbox updates run on
     * that thread.
     */
    private Handler mHandler;

    private ComDevice comDevice;

    /**
     * Query string built from the parent serial and this device's id. It is passed with every send
     * call in this activity.
     */
    private String params;

    /**
     * Message.what codes handled by mHandler. The query, set and unbind paths each post their own
     * code.
     */
    private final int UNBIND_DEV_FORM_CHCLOUD_MSG = 1;
    private final int CHECK_POWER_OFF_PROTECT_MSG = 2;
    private final int CHECK_LED_LIGHT_MSG = 3;
    private final int RELAY_PROTECT_MSG = 4;
    private final int LED_LIGHT_SWITCH_MSG = 5;
    /**
     * -1 means unknown; otherwise it holds byte 11 of the last device reply, where 1 checks the
     * box and 0 clears it.
     */
    private int powerOffProtectValue;
    private int ledLightStateValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hysocket_setting_activity);

        // initData must run before onResume, because onResume may call checkSocketSate, whose
        // callbacks use params and mHandler.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nickNameTv.setText(comDevice.getComDeviceName());
        devSnTv.setText(comDevice.getComDeviceId());

        // If either value is unknown, both are queried. For example, LedValue = 1 with no
        // PowerOffProtectValue extra leaves -1, so both queries are sent.
        if (ledLightStateValue == -1 || powerOffProtectValue == -1) {
            // 查询灯和断电保护状态
            checkSocketSate();
        } else {
            // Both values came in the intent, so the checkboxes can be drawn without asking the
            // device.
            refreshUi();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only back, unbind and the two setting checkboxes get this activity as click listener.
     * powerOnCb has no listener here.
     */
    private void initView() {
        backIv = (ImageView) findViewById(R.id.hysocket_setting_back);
        backIv.setOnClickListener(this);
        unbindTv = (TextView) findViewById(R.id.hysocket_setting_device_delete);
        unbindTv.setOnClickListener(this);
        nickNameTv = (TextView) findViewById(R.id.hysocket_setting_nickname);
        powerOnCb = (CheckBox) findViewById(R.id.hysocket_setting_poweron_switch);
        powerOffCb = (CheckBox) findViewById(R.id.hysocket_setting_poweroff_switch);
        powerOffCb.setOnClickListener(this);
        ledLightCb = (CheckBox) findViewById(R.id.hysocket_setting_ledlight_switch);
        ledLightCb.setOnClickListener(this);
        devSnTv = (TextView) findViewById(R.id.hysocket_setting_device_sn);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The rest of the activity reads comDevice directly, so the "ComDevice" extra is
            // expected to be present.
            comDevice = (ComDevice) intent.getSerializableExtra("ComDevice");
            params = String.format("devSN=%s&subSN=%s", comDevice.getDevParent(), comDevice.getComDeviceId());
            Log.d(TAG, "devParent::" + comDevice.getDevParent());
            Log.d(TAG, "devSerial::" + comDevice.getComDeviceId());
            // A missing extra leaves -1, which makes onResume query the device.
            ledLightStateValue = intent.getIntExtra("LedValue", -1);
            powerOffProtectValue = intent.getIntExtra("PowerOffProtectValue", -1);
        }

        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == UNBIND_DEV_FORM_CHCLOUD_MSG) {
                    // Reached only after the cloud unbind in onClick reported success. The SDK
                    // unbind uses the device id, not the smart device serial.
                    deLanSDK.unbindDevice(comDevice.getComDeviceId(), new ResponseMethod<Object>() {

                        @Override
                        public void success(int operatorion, Object response) {
                            // The UI work is posted with runOnUiThread so it runs on the main
                            // thread whichever thread the SDK uses for this callback.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                    // 通知主界面刷新设备列表
                                    DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                                    backToMain();
                                }
                            });
                        }

                        @Override
                        public void failure(int errorCode) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    MyToast.makeText(getResources().getString(R.string.device_delete_failed), true, true).show();
                                    dismissProgressDialog();
                                }
                            });
                        }
                    });
                } else if (msg.what == CHECK_LED_LIGHT_MSG || msg.what == CHECK_POWER_OFF_PROTECT_MSG) {
                    // Query replies only redraw, because the query callbacks already closed the
                    // progress dialog.
                    refreshUi();
                } else if (msg.what == RELAY_PROTECT_MSG) {
                    // Closes the dialog opened in onClick, then redraws. If the send failed, the
                    // stored value is unchanged, so refreshUi puts the checkbox back to its old
                    // state.
                    dismissProgressDialog();
                    refreshUi();
                } else if (msg.what == LED_LIGHT_SWITCH_MSG) {
                    dismissProgressDialog();
                    refreshUi();
                }
            }

        };
    }

    @Override
    public void onClick(View v) {
        // Unassigned bytes stay 0, so the frame is zero-padded to 22 bytes.
        byte[] relayArray = new byte[22];
        switch (v.getId()) {
            case R.id.hysocket_setting_back:
                finish();
                break;
            case R.id.hysocket_setting_poweroff_switch:
                // 断电保护
                if (powerOffProtectValue == -1) {
                    powerOffCb.setChecked(!powerOffCb.isChecked());
                    checkSocketSate();
                    break;
                }
                // Stays open until RELAY_PROTECT_MSG is handled, on success or failure.
                showProgressDialog("", true);
                // Bytes 0 to 10 match the power-off query frame in checkSocketSate except bytes 1
                // and 9.
                relayArray[0] = (byte) 0xAA;
                relayArray[1] = (byte) 0x0D;
                relayArray[2] = (byte) 0x6B;
                relayArray[3] = (byte) 0x00;
                relayArray[4] = (byte) 0x00;
                relayArray[5] = (byte) 0x2D;
                relayArray[6] = (byte) 0x10;
                relayArray[7] = (byte) 0x00;
                relayArray[8] = (byte) 0x00;
                relayArray[9] = (byte) 0x02;
                relayArray[10] = (byte) 0x04;
                // Byte 11 carries the opposite of the stored value (1 gives 0x00, 0 gives 0x01),
                // and byte 13 differs with it. Example: stored 0 and the box tapped to checked:
                // 0x01 is sent, and if the reply's byte 11 is 1, the box stays checked.
                if (powerOffProtectValue == 1) {
                    relayArray[11] = (byte) 0x00;
                    relayArray[12] = (byte) 0xFF;
                    relayArray[13] = (byte) 0x46;
                    Log.d(TAG, "powerOffCb.isChecked::" + powerOffCb.isChecked());

                } else if (powerOffProtectValue == 0) {
                    relayArray[11] = (byte) 0x01;
                    relayArray[12] = (byte) 0xFF;
                    relayArray[13] = (byte) 0x45;
                    Log.d(TAG, "powerOffCb.is not Checked::" + powerOffCb.isChecked());
                }
                deLanSDK.send(0, relayArray, params,
                        new ResponseMethod<ResponseObject>() {

                            @Override
                            public void success(int arg0, ResponseObject arg1) {
                                // The reply byte, not the checkbox, becomes the new state. Because
                                // it is cast from a byte, 0 and 1 stay 0 and 1.
                                powerOffProtectValue = (int) arg1.retData[11];

                                Message msg = Message.obtain();
                                msg.what = RELAY_PROTECT_MSG;
                                mHandler.sendMessage(msg);
                                Log.d(TAG, "断电保护 子命令::" + (int) arg1.retData[10]);
                                Log.d(TAG, "powerOffProtectValue::" + (int) arg1.retData[11]);
                            }

                            @Override
                            public void failure(int arg0) {
                                // Failure still posts the message so the dialog closes and the
                                // checkbox is reset to the unchanged stored value.
                                Message msg = Message.obtain();
                                msg.what = RELAY_PROTECT_MSG;
                                mHandler.sendMessage(msg);
                                Log.d(TAG, "set powerOffProtect failed::" + arg0);
                            }
                        });
                break;
            case R.id.hysocket_setting_ledlight_switch:
                // LED状态
                if (ledLightStateValue == -1) {
                    ledLightCb.setChecked(!ledLightCb.isChecked());
                    checkSocketSate();
                    break;
                }
                showProgressDialog("", true);
                // Frame differs from the power-off set frame in byte 1 (0x0C) and byte 10 (0x09),
                // and ends at byte 12.
                relayArray[0] = (byte) 0xAA;
                relayArray[1] = (byte) 0x0C;
                relayArray[2] = (byte) 0x6B;
                relayArray[3] = (byte) 0x00;
                relayArray[4] = (byte) 0x00;
                relayArray[5] = (byte) 0x2D;
                relayArray[6] = (byte) 0x10;
                relayArray[7] = (byte) 0x00;
                relayArray[8] = (byte) 0x00;
                relayArray[9] = (byte) 0x02;
                relayArray[10] = (byte) 0x09;
                // Byte 11 again carries the opposite of the stored LED value, with a matching byte
                // 12.
                if (ledLightStateValue == 1) {
                    relayArray[11] = (byte) 0x00;
                    relayArray[12] = (byte) 0x41;
                    Log.d(TAG, "ledLightCb.isChecked::" + ledLightCb.isChecked());
                } else if (ledLightStateValue == 0) {
                    relayArray[11] = (byte) 0x01;
                    relayArray[12] = (byte) 0x40;
                    Log.d(TAG, "ledLightCb.is not Checked::" + ledLightCb.isChecked());
                }
                deLanSDK.send(0, relayArray, params,
                        new ResponseMethod<ResponseObject>() {

                            @Override
                            public void success(int arg0, ResponseObject arg1) {
                                // The LED state is taken from byte 11 of the reply, as for
                                // power-off protection.
                                ledLightStateValue = (int) arg1.retData[11];

                                Message msg = Message.obtain();
                                msg.what = LED_LIGHT_SWITCH_MSG;
                                mHandler.sendMessage(msg);
                                Log.d(TAG, "led light 子命令::" + (int) arg1.retData[10]);
                                Log.d(TAG, "ledLightStateValue::" + (int) arg1.retData[11]);
                            }

                            @Override
                            public void failure(int arg0) {
                                // Posting on failure closes the dialog and lets refreshUi restore
                                // the previous checkbox state.
                                Message msg = Message.obtain();
                                msg.what = LED_LIGHT_SWITCH_MSG;
                                mHandler.sendMessage(msg);
                                Log.d(TAG, "set ledLight failed::" + arg0);
                            }
                        });
                break;
            case R.id.hysocket_setting_device_delete:
                // The dialog stays up through both unbind steps. It is closed in the handler's
                // unbind callbacks, in the failure Runnable below, or in the catch block.
                showProgressDialog(getString(R.string.deleting), true);
                try {
                    AsynDeviceCloudInterface.getInstance().unbindlinker(comDevice.getSmartDevSn(), "SMH01_SOCK01-TMWO9aVy1C", "SMH01_SOCK01-TMWO9aVy1C", new ResultCallBack() {

                        @Override
                        public void onResult(String method, DevUsrNetData netData) {
                            // Any of these three codes counts as a cloud unbind and moves on to
                            // the local unbind. Any other code shows a failure toast and stops.
                            if (netData.getCode().equals(DeviceErr.SUCCESS.code) || netData.getCode().equals(DeviceErr.ERR_CODE_09.code) || netData.getCode().equals(DeviceErr.ERR_CODE_14.code)) {
                                Log.d(TAG, "从长虹设备云解绑成功");
                                // 云解除绑定成功后再从局域网删除
                                Message msg = Message.obtain();
                                msg.what = UNBIND_DEV_FORM_CHCLOUD_MSG;
                                mHandler.sendMessage(msg);
                            } else {
                                Log.d(TAG, "与长虹账户解除绑定关系失败" + netData.getCode());
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        MyToast.makeText(getResources().getString(R.string.device_delete_failed), true, true).show();
                                        dismissProgressDialog();
                                        // 上报删除结果
                                        ConnectController.getInstance().report("SMH01_SOCK01-TMWO9aVy1C", "SMH01_SOCK01-TMWO9aVy1C", comDevice.getSmartDevSn(), "0", false);
                                    }
                                });
                            }
                        }
                    });
                } catch (IPPUserException e) {
                    // Covers an exception thrown by the unbindlinker call itself. This path closes
                    // the dialog and shows a toast but sends no report.
                    e.printStackTrace();
                    dismissProgressDialog();
                    MyToast.makeText(getResources().getString(R.string.device_delete_failed), true, true).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any value other than 0 or 1, including -1, leaves that checkbox as it is.
     */
    public void refreshUi() {
        if (ledLightStateValue != -1) {
            if (ledLightStateValue == 0) {
                ledLightCb.setChecked(false);
            } else if (ledLightStateValue == 1) {
                ledLightCb.setChecked(true);
            }
        }
        if (powerOffProtectValue != -1) {
            if (powerOffProtectValue == 0) {
                powerOffCb.setChecked(false);
            } else if (powerOffProtectValue == 1) {
                powerOffCb.setChecked(true);
            }
        }
    }

    /**
     * @Description: 查询断电保护和LED 状态
     */
    public void checkSocketSate() {
        // 查询断电保护状态
        showProgressDialog("", true);
        // This one array is used for both queries. The power-off query is sent first, then bytes
        // 10 and 11 are overwritten for the LED query.
        byte[] sendRelayState = new byte[]{(byte) 0xAA, (byte) 0x0B, (byte) 0x6B,
                (byte) 0x00, (byte) 0x00, (byte) 0x2D, (byte) 0x10,
                (byte) 0x00, (byte) 0x00, (byte) 0x03, (byte) 0x04,
                (byte) 0x46};
        // Stores byte 11 of the reply and posts CHECK_POWER_OFF_PROTECT_MSG. On failure only the
        // dialog closes, the value stays -1, and the next onResume or click queries again.
        deLanSDK.send(0, sendRelayState, params, new ResponseMethod<ResponseObject>() {

            @Override
            public void success(int arg0, ResponseObject arg1) {
                powerOffProtectValue = (int) arg1.retData[11];
                Log.d(TAG, "断电保护状态值:::" + powerOffProtectValue);
                dismissProgressDialog();
                Message msg = Message.obtain();
                msg.what = CHECK_POWER_OFF_PROTECT_MSG;
                mHandler.sendMessage(msg);
            }

            @Override
            public void failure(int arg0) {
                Log.d(TAG, "查询断电保护状态失败:::" + arg0);
                dismissProgressDialog();
            }
        });
        // 查询led状态
        sendRelayState[10] = (byte) 0x09;
        // With byte 10 set to 0x09 and byte 11 to 0x41, the frame becomes the LED query. Its reply
        // fills ledLightStateValue the same way.
        sendRelayState[11] = (byte) 0x41;
        deLanSDK.send(0, sendRelayState, params, new ResponseMethod<ResponseObject>() {

            @Override
            public void success(int arg0, ResponseObject arg1) {
                ledLightStateValue = (int) arg1.retData[11];
                Log.d(TAG, "LED灯状态值:::" + ledLightStateValue);
                dismissProgressDialog();
                Message msg = Message.obtain();
                msg.what = CHECK_LED_LIGHT_MSG;
                mHandler.sendMessage(msg);
            }

            @Override
            public void failure(int arg0) {
                Log.d(TAG, "查询LED灯状态失败:::" + arg0);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Called only after both unbind steps succeed. It reports success, asks for a device list
     * refresh, and pops the activity stack back to MainCompatActivity.
     */
    public void backToMain() {
        // 上报删除结果
        ConnectController.getInstance().report("SMH01_SOCK01-TMWO9aVy1C", "SMH01_SOCK01-TMWO9aVy1C", comDevice.getSmartDevSn(), "0", true);
        DeviceController.getInstance().refreshDeviceList();
        ActivityStack.getInstance().popupToActivity(MainCompatActivity.class.getName());
    }

}
