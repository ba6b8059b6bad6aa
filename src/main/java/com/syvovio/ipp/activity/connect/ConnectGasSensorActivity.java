/*
 * Runs Wi-Fi provisioning and account binding for a gas sensor. onCreate reads the SSID and
 * password. startConnect then either asks AFController, after a delay, to set Wi-Fi on a linker,
 * or starts FindDevice discovery and EasyLink broadcasting under a 90-second timeout. Discovery
 * reports back through the handler with the device serial and a reset tag. The reconnect button
 * then runs bindProcess, which either clears an old binding and binds again or only refreshes the
 * device list. HTTP results come back by event through onHttpRequestSuccess and
 * handlerRequestFail, while the isSuccess, strReset, deviceSn and timer fields carry state between
 * these steps.
 */
package com.syvovio.ipp.activity.connect;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.fastconnect.MulticastSend;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.suit.AFController;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.chuser.common.DeviceErr;
import com.syvovio.ipp.chuser.devusr.DevUsrNetData;
import com.syvovio.ipp.chuser.devusr.DevUsrUnit;
import com.syvovio.ipp.chuser.exception.IPPUserException;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.loopj.android.MobileAgent;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.EasylinkManager;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp.widget.RoundProgressBar;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.fogcloud.easylink.api.EasyLink;

public class ConnectGasSensorActivity extends BaseActivity {
    private final String TAG = ConnectGasSensorActivity.class.getSimpleName();

    private String ssid = null;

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
     * Set from intent extras in onCreate. pwd goes with the SSID to discovery, to EasyLink and to
     * the linker request.
     */
    private String pwd;
    private String productId;
    private String deviceSn;
    /**
     * Reset tag and serial delivered by the handler's message 2. strReset starts empty, so
     * bindProcess takes the list-refresh branch unless a tag of 1 arrives.
     */
    private String strReset = "";
    private MulticastSend multicast;
    private FindDevice findDevice;
    /**
     * timer covers the Wi-Fi stage and linkerBindTimer the bind stage. onKeyDown shows its exit
     * prompt only while one of them is non-null, so every stop path sets them back to null.
     */
    private CountDownTimer timer;
    private CountDownTimer linkerBindTimer;
    private EasylinkManager manager;
    /**
     * Becomes true once discovery succeeds. It switches the reconnect button between starting the
     * bind and going back to WifiChooseActivity.
     */
    private boolean isSuccess;
    /**
     * Set just before this activity asks for the device list, so only that response, success or
     * failure, leads to backToMain. It is cleared once used.
     */
    private boolean isCurrentEvent = false;
    private int modePwd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ssid = getIntent().getStringExtra("SSID");
        pwd = getIntent().getStringExtra("PWD");
        modePwd = getIntent().getIntExtra("MODEPWD",0);
        // The product id is fixed here rather than read from the intent, and bindLinker sends this
        // id.
        productId = "SMH01_GALM01-df484952a7";

        // Without an SSID the activity finishes before any layout is set or any connection is
        // started.
        if (TextUtils.isEmpty(ssid)) {
            LogUtils.d(TAG, "ssid is empty");
            finish();
            return;
        }

        setContentView(R.layout.activity_connect_linker);
        initView();
        startConnect();
    }

    private void initView() {
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_re_connect:
                // After addSuccess, this button starts binding and hides the status views behind
                // the progress dialog. After addFailed, it returns to Wi-Fi selection.
                if (isSuccess) {
                    showProgressDialog(getString(R.string.binding_gas_sensor), true);
                    tvReconnectBtn.setVisibility(View.GONE);
                    ivConnectOuter.setVisibility(View.GONE);
                    tvConnectState.setVisibility(View.GONE);
                    bindProcess();
                } else {
                    ActivityStack.getInstance().popupToActivity(WifiChooseActivity.class.getName());
                }
                break;
        }
    }

    private void startConnect() {
        // With changewifi set, no discovery runs. Message 5 is posted with a 3000 ms delay, and
        // its handler sends the Wi-Fi settings to the linker named by the sn extra.
        boolean changewifi = getIntent().getBooleanExtra("changewifi", false);
        if (changewifi) {
            Message msg = handler.obtainMessage(5);
            handler.sendMessageDelayed(msg, 3000);
        } else {
            AlphaAnimation aa = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.anim_breathing);
            ivConnectInner.startAnimation(aa);
            startConfig();
            // Runs 90000 ms in 1000 ms ticks, and onTick does nothing. onFinish stops discovery
            // and shows the failed state, unless addSuccess cancels the timer first.
            timer = new CountDownTimer(90000, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    endMulticastThread();
                    addFailed();
                    // Cleared so the back key stops offering the exit prompt for this stage.
                    timer = null;
                }
            }.start();
        }
    }

    private void startConfig() {
        // Strip the surrounding quotes Android puts around SSIDs
        if (null != ssid && ssid.length() > 2) {
            // Quotes are stripped only when the SSID is longer than 2 characters and both ends are
            // quotes. A quoted Home becomes Home, while a bare pair of quotes stays as is.
            String startChar = ssid.substring(0, 1);
            String endChar = ssid.substring(ssid.length() - 1, ssid.length());
            if (startChar.equals("\"") && endChar.equals("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        }
        // FindDevice reports success to the handler as message 2. EasyLink runs alongside it until
        // manager.stopEl in addSuccess.
        findDevice = new FindDevice(handler, ssid, pwd);
        findDevice.FindDeviceThread();
        EasyLink easyLink = new EasyLink(ConnectGasSensorActivity.this);
        manager = new EasylinkManager(easyLink, 60000, 10);
        manager.startEl(ssid, pwd);
    }

    private void addFailed() {
        // Leaves isSuccess false, so the reconnect button sends the user back to
        // WifiChooseActivity.
        isSuccess = false;
        ivConnectInner.setVisibility(View.GONE);
        ivConnectOuter.setImageResource(R.drawable.icon_connect_failed);
        tvConnectState.setText("设备连接WiFi失败");
        tvConnectTip.setVisibility(View.VISIBLE);
        tvReconnectBtn.setVisibility(View.VISIBLE);
        ivConnectInner.clearAnimation();
    }

    private void addSuccess() {
        isSuccess = true;
        // The connect timer is cancelled first so its onFinish cannot later overwrite this success
        // state with addFailed.
        cancelTimer();
        manager.stopEl();
        ivConnectInner.setVisibility(View.GONE);
        ivConnectOuter.setImageResource(R.drawable.icon_connect_success);
        tvConnectState.setText("设备联网成功");
        tvReconnectBtn.setText("完成添加");
        tvReconnectBtn.setVisibility(View.VISIBLE);
        ivConnectInner.clearAnimation();
    }

    /**
     * Cancel timer
     */
    private void cancelTimer() {
        // Checks for null and then clears the field, so a second call, or a call after the timer
        // has finished, does nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Same pattern as cancelTimer, for the bind-stage timer.
     */
    private void cancelLinkerBindTimer() {
        if (linkerBindTimer != null) {
            linkerBindTimer.cancel();
            linkerBindTimer = null;
        }
    }


    /**
     * Stops FindDevice if it is running and drops the reference, so a later call does nothing.
     */
    private void endMulticastThread() {
        if (null != findDevice)
            findDevice.threadEnd();
        findDevice = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The exit prompt is shown only while the connect timer or the bind timer is still
                // set. The key is passed on to super only when no prompt is shown.
                if (timer != null) {
                    IppDialogFactory.getInstance().showCustomDialog(ConnectGasSensorActivity.this, getString(R.string.connect_wifi_exit), getString(R.string.exit), getString(R.string.cancel), "#F46747", "#999999", finishListener, cancelListener);
                    return true;
                } else if (linkerBindTimer != null) {
                    IppDialogFactory.getInstance().showCustomDialog(ConnectGasSensorActivity.this, getString(R.string.bind_device_exit), getString(R.string.exit), getString(R.string.cancel), "#F46747", "#999999", finishListener, cancelListener);
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private OnSingleClickListener finishListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            IppDialogFactory.getInstance().dismissDialog();
            // Stops discovery and both timers before leaving, so nothing fires after the pop back
            // to ConnectGuideActivity2.
            endMulticastThread();
            cancelTimer();
            cancelLinkerBindTimer();
            ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
        }
    };

    private OnSingleClickListener cancelListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            IppDialogFactory.getInstance().dismissDialog();
        }
    };

    private OnSingleClickListener resetListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            // The stack is popped back to ConnectGuideActivity2 first, and ResetActivity is then
            // started on top of it.
            ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
            IppDialogFactory.getInstance().dismissDialog();
            startActivity(new Intent().setClass(ConnectGasSensorActivity.this, ResetActivity.class));
        }
    };


    private void bindProcess() {
        LogUtils.e(TAG, "进入绑定流程！");
        // A reset tag of 1 first clears the existing binding for deviceSn, and the bind happens
        // only after that succeeds. Otherwise no bind request is sent here and only the device
        // list is refreshed.
        if (strReset.equals("1")) {
            ConnectController.getInstance().cleanBindRelationship(SystemConfig.DeviceEvent.CleanBindRelationship, deviceSn, 2);
        } else {
            isCurrentEvent = true;
            DeviceController.getInstance().getAllDevice(SystemConfig.DeviceEvent.GetAllIPPDevice,AccountUtils.getInstance().getUserID(this),AccountUtils.getInstance().getUserToken(this));
        }

    }

    private void bindDevice() {
        // Logs the bind scenario with the serial as JSON, then binds deviceSn under productId. The
        // result returns as the BindDevice event.
        MobileAgent.appScenario(ConnectGasSensorActivity.this, "绑定ipp设备", "绑定设备", JSONObject.toJSONString(deviceSn));
        ConnectController.getInstance().bindLinker(SystemConfig.DeviceEvent.BindDevice, deviceSn, productId, "");
    }


    /**
     * Restores the status views that the reconnect handler hid and relabels the button. isSuccess
     * stays true, so another tap runs bindProcess again.
     */
    private void bindFailed() {
        dismissProgressDialog();
        cancelLinkerBindTimer();
        MyToast.makeText(getResources().getString(R.string.add_failed), true, true).show();
        ivConnectOuter.setImageResource(R.drawable.icon_connect_failed);
        tvConnectState.setText(R.string.network_error);
        ivConnectOuter.setVisibility(View.VISIBLE);
        tvConnectState.setVisibility(View.VISIBLE);
        tvConnectTip.setText(R.string.retry);
        tvConnectTip.setVisibility(View.VISIBLE);
        tvReconnectBtn.setVisibility(View.VISIBLE);
        tvReconnectBtn.setText(R.string.add_again);
    }

    private void bindSuccess() {
        dismissProgressDialog();
        cancelLinkerBindTimer();
    }

    private void backToMain() {
        // Refreshes the device list before popping back to WifiChooseActivity.
        DeviceController.getInstance().refreshDeviceList();
        ActivityStack.getInstance().popupToActivity(WifiChooseActivity.class.getName());
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        final int event = task.getEvent();
        switch (event) {
            case SystemConfig.DeviceEvent.GetAllIPPDevice:
                LogUtils.d(TAG, "  GetBindIPPList success");
                // Responses to list requests this activity did not make are ignored.
                if (isCurrentEvent) {
                    backToMain();
                    isCurrentEvent = false;
                }
                break;
            case SystemConfig.DeviceEvent.CleanBindRelationship:
                CleanBindResult cleanBindResult = (CleanBindResult) task.getData();
                // Devices under the linker are removed locally only after the server clears the
                // binding. The bind is sent only if that removal returns true; a false result or
                // an IPPUserException ends in bindFailed.
                if (cleanBindResult.getCode().equals(SystemConfig.HTTP_REQUEST_SUC_STR)) {
                    try {
                        boolean isDelete = DevUsrUnit.getInstance().deleteDevicesUnderLinker(deviceSn);
                        if (isDelete)
                            bindDevice();
                        else
                            bindFailed();
                    } catch (IPPUserException e) {
                        e.printStackTrace();
                        bindFailed();
                    }
                } else {
                    bindFailed();
                }
                break;
            case SystemConfig.DeviceEvent.BindDevice:
                DevUsrNetData bindIPPRes = (DevUsrNetData) task.getData();
                LogUtils.d("Amy ", "data.getcode():" + bindIPPRes.getCode());
                // On success the serial is reported and passed to ConfigerWiFiDoneActivity with
                // the gas-sensor type, and this activity finishes.
                if (bindIPPRes.getCode().equals(DeviceErr.SUCCESS.code)) {//成功
                    bindSuccess();
                    ConnectController.getInstance().report("SMH01_GALM01-df484952a7", null, deviceSn, "1", true);
                    Intent intent = new Intent();
                    intent.setClass(this, ConfigerWiFiDoneActivity.class);
                    intent.putExtra("sn", deviceSn);
                    intent.putExtra("deviceType", "Type_gas_sensor");
                    startActivity(intent);
                    this.finish();
                } else {
                    dismissProgressDialog();
                    cancelLinkerBindTimer();
                    // Any other code reports the failure and opens a dialog whose first button
                    // resets through resetListener and whose second leaves through finishListener.
                    ConnectController.getInstance().report("SLIFE_GW0001-7406593c56", null, deviceSn, "1", false);
                    IppDialogFactory.getInstance().showCustomDialog(ConnectGasSensorActivity.this, getString(R.string.device_binded), getString(R.string.reset_info), getString(R.string.done), "#F46747", "#999999", resetListener, finishListener);
                }
                break;
            case SystemConfig.AlarmEvent.SET_WIFI_TO_LINKER:

                // Once the linker accepts the Wi-Fi settings, the device list is refreshed with
                // isCurrentEvent set, so the response leads to backToMain.
                isCurrentEvent = true;
                DeviceController.getInstance().getAllDevice(SystemConfig.DeviceEvent.GetAllIPPDevice,AccountUtils.getInstance().getUserID(this),AccountUtils.getInstance().getUserToken(this));
                MyToast.makeText(getResources().getString(R.string.linker_wifi_success), true, true).show();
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
        // Errors go through the same failure handling as onHttpRequestFailed.
        super.onHttpRequestFailed(task);
        handlerRequestFail(task);
    }

    private void handlerRequestFail(HttpRequestTask task) {
        int event = task.getEvent();
        switch (event) {
            // A failed list refresh still returns to WifiChooseActivity, so this path ends there
            // whether or not the list loads.
            case SystemConfig.DeviceEvent.GetAllIPPDevice:
                LogUtils.d(TAG, "  GetBindIPPList failed");
                if (isCurrentEvent) {
                    backToMain();
                    isCurrentEvent = false;
                }
                break;
            case SystemConfig.DeviceEvent.CleanBindRelationship:
                bindFailed();
                break;
            // A failed bind request shows the retry state and reports the failure.
            case SystemConfig.DeviceEvent.BindDevice:
                bindFailed();
                ConnectController.getInstance().report("SLIFE_GW0001-7406593c56", null, deviceSn, "1", false);
                break;
            case SystemConfig.AlarmEvent.SET_WIFI_TO_LINKER:
                LogUtils.d(TAG, "  set wifi to linker failed");
                // A failure to set the linker's Wi-Fi shows the failed state, and the button then
                // leads back to Wi-Fi selection.
                addFailed();
                break;
        }
    }

    /**
     * Created on the thread that builds the activity, so messages from FindDevice and the delayed
     * message 5 are handled on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2://FC返回
                    Log.w(TAG, "fast connect success---");
                    // Discovery is stopped before the bundle is read. The sn and resetTag it
                    // carries become deviceSn and strReset for bindProcess.
                    endMulticastThread();
                    String sn = msg.getData().getString("sn");
                    deviceSn = sn;
                    strReset = msg.getData().getString("resetTag");
                    addSuccess();
                    break;
                case 5:
                    // Uses the sn extra from the intent rather than deviceSn, because no discovery
                    // has run on this path.
                    AFController.getInstance().setWifitoLinker(SystemConfig.AlarmEvent.SET_WIFI_TO_LINKER, getIntent().getStringExtra("sn"), "SLIFE_GW0001-7406593c56", ssid, pwd, SystemConfig.ServiceEvent.SET_WIFI_LINKER);
                    break;
            }

        }
    };

}
