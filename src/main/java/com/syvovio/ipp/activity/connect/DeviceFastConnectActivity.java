/*
 * Runs a device Wi-Fi provisioning and binding flow. It reads the target SSID and password from
 * the launching intent and broadcasts them through ElianNative while a FindDevice worker, handed
 * this screen's Handler, searches for the device; a 120-second countdown bounds the attempt. A
 * success message from the worker carries the device serial and a reset tag, which chooses between
 * clearing an old binding before binding and only refreshing the device list. HTTP results come
 * back per event through onHttpRequestSuccess and handlerRequestFail, chaining clear, bind and the
 * result screen, with most failures popping back to WifiChooseActivity. A non-null timer means
 * configuration is in progress, and cancelTimer both clears it and stops the broadcast.
 */
package com.syvovio.ipp.activity.connect;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.data.WifiAdmin;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.activity.suit.LinkerSettingActivity;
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
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp.widget.RoundProgressBar;
import com.mediatek.elian.ElianNative;

import java.util.List;

public class DeviceFastConnectActivity extends BaseActivity {
    private static final String TAG = "DeviceFastConnect";
    /**
     * Search worker for the device; every end path (success message, timeout, destroy) ends it and
     * drops the reference.
     */
    private FindDevice findDevice;
    private RelativeLayout bindLayout;
    private TextView tipTv, leftTimeTv, searchDeviceAgain;
    private RoundProgressBar bindProgress;
    private ImageView backIv;
    private LinearLayout llNoLinker;
    private String getSSID, pwd, deviceSn;

    private int ModePwd;
    private CountDownTimer timer;
    private boolean wifiIsOk = true;
    private boolean wifiEnnable = false;
    private WifiAdmin mWifiAdmin;
    private List<ScanResult> mScanResults;
    private ElianNative elian;
    /**
     * Set just before this screen requests the device list, so only that request's response
     * (success or failure) navigates back to the main screen, and only once.
     */
    private boolean isCurrentEvent = false;

    private void initView() {
        tipTv = (TextView) findViewById(R.id.connect_tip);
        leftTimeTv = (TextView) findViewById(R.id.bind_left_time);
        bindProgress = (RoundProgressBar) findViewById(R.id.bind_progress);
        bindLayout = (RelativeLayout) findViewById(R.id.bind_layout);
        backIv = (ImageView) findViewById(R.id.back);
        llNoLinker = (LinearLayout) findViewById(R.id.ll_no_linker);

        searchDeviceAgain = (TextView) findViewById(R.id.search_device_again);
    }

    /**
     * Shared by the back icon and the re-add button that addFailed shows; the back icon only asks
     * for confirmation while the timer exists, and otherwise does nothing.
     */
    private OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            if (v.getId() == R.id.back) {
                if (timer != null) {
                    IppDialogFactory.getInstance().showCustomDialog(
                            DeviceFastConnectActivity.this,
                            getString(R.string.binding_exit),
                            getString(R.string.exit),
                            getString(R.string.cancel),
                            "#F46747",
                            "#999999",
                            finishListener,
                            cancelListener
                    );
                }
            } else if (v.getId() == R.id.search_device_again) {

                // Pops every activity above the Wi-Fi chooser so the user can start over.
                ActivityStack.getInstance().popupToActivity(WifiChooseActivity.class.getName());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connect_bind_device_activity);

        initView();

        tipTv.setText(getResources().getString(R.string.connect_tip));
        // 初始化WIFI管理器
        mWifiAdmin = new WifiAdmin(this);
        // Stops with an error toast before any intent extras are read.
        if (getIntent() == null) {
            MyToast.makeText(getString(R.string.param_error), true, true).show();
            finish();
            return;
        }
        getSSID = getIntent().getStringExtra("SSID");
        pwd = getIntent().getStringExtra("PWD");
        // Read with a default of 0 when the extra is absent.
        ModePwd = getIntent().getIntExtra("MODEPWD", 0);
        bindProgress.setRoundWidth(8);
        backIv.setOnClickListener(listener);
        elian = new ElianNative();

        // The broadcast, the search worker and the countdown all start straight from onCreate.
        startConnect();
    }

    /**
     * 开始连接引导页
     */
    private void startConnect() {
        if (wifiIsOk) {
            // With the changewifi extra, only a delayed message 5 is posted after 3000 ms; no
            // broadcast and no timer start, so the back key falls through to default handling.
            if (getIntent().getBooleanExtra("changewifi", false))
            {
                Message msg = handler.obtainMessage(5);
                handler.sendMessageDelayed(msg, 3000);
            } else {
                // 开始配置
                startConfig();
                bindLayout.setVisibility(View.VISIBLE);

                // 120000 ms window with one tick per 1000 ms.
                timer = new CountDownTimer(120000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Maps remaining time onto 0 to 100, e.g. 120000 / 1200 = 100 at the start
                        // and 60000 / 1200 = 50 halfway.
                        bindProgress.setProgress((int) (millisUntilFinished / 1200));
                        // Whole seconds left, e.g. 59999 ms shows 59.
                        leftTimeTv.setText(millisUntilFinished / 1000 + "");
                    }

                    @Override
                    public void onFinish() {
                        // On timeout, stop the search, show the failure panel, null the timer so
                        // back no longer prompts, and stop the broadcast directly since
                        // cancelTimer would skip it once timer is null.
                        if (findDevice != null)
                            findDevice.threadEnd();
                        findDevice = null;
                        Toast.makeText(DeviceFastConnectActivity.this, R.string.linker_wifi_failed, Toast.LENGTH_LONG).show();
                        addFailed();
                        timer = null;
                        elian.StopSmartConnection();
                    }
                };
                timer.start();
            }
        } else {
            Toast.makeText(this, R.string.select_wifi, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reset tag that message 4 consumes and then clears. It stays empty in this code, so message 4
     * always takes the device-list branch of bindProcess.
     */
    private String strReset = "";

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.w(TAG, "Ap mode started---");
                    // The thread type is a static on FindDevice, so it is shared by every
                    // FindDevice instance.
                    FindDevice.findDeviceThreadType = 2;
                    break;
                case 2:
                    Log.w(TAG, "fast connect success---");
                    Toast.makeText(DeviceFastConnectActivity.this, R.string.linker_wifi_success, Toast.LENGTH_LONG).show();
                    if (findDevice != null)
                        findDevice.threadEnd();
                    findDevice = null;
                    // Stores the serial before bindProcess, because the clear and bind requests
                    // both read deviceSn.
                    deviceSn = msg.getData().getString("sn");
                    LogUtils.d(TAG, "deviceSn=" + deviceSn);
                    bindProcess(msg.getData().getString("resetTag"));
                    break;
                case 4:
                    Log.w(TAG, "ap configuration success---");
                    Toast.makeText(DeviceFastConnectActivity.this, R.string.linker_wifi_success, Toast.LENGTH_SHORT).show();
                    bindProcess(strReset);
                    strReset = "";
                    break;
            }
        }
    };

    /**
     * Pops back to the chooser first, then starts ResetActivity on top of it.
     */
    OnSingleClickListener resetListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            ActivityStack.getInstance().popupToActivity(WifiChooseActivity.class.getName());
            IppDialogFactory.getInstance().dismissDialog();
            startActivity(new Intent().setClass(DeviceFastConnectActivity.this, ResetActivity.class));
        }
    };

    /**
     * Used both for the exit confirmation and as the done button of the already-bound dialog; it
     * cancels the timer before leaving, so the broadcast stops too.
     */
    OnSingleClickListener finishListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            IppDialogFactory.getInstance().dismissDialog();
            cancelTimer();
            ActivityStack.getInstance().popupToActivity(
                    WifiChooseActivity.class.getName());
        }
    };
    OnSingleClickListener cancelListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            IppDialogFactory.getInstance().dismissDialog();
        }
    };

    /**
     * Swaps the progress view for the failure panel and gives the re-add button the shared
     * listener, which returns to the chooser.
     */
    private void addFailed() {
        bindLayout.setVisibility(View.GONE);
        tipTv.setVisibility(View.GONE);
        llNoLinker.setVisibility(View.VISIBLE);
        searchDeviceAgain.setText(R.string.re_add);
        searchDeviceAgain.setVisibility(View.VISIBLE);
        searchDeviceAgain.setOnClickListener(listener);
    }

    /**************************************************
     * 绑定设备流程
     **************************************************/
    private void bindProcess(String strTag) {
        LogUtils.e(TAG, "进入绑定流程！");
        // Tag "1" clears the old binding first, and bindDevice runs only after the clear succeeds.
        // Any other tag, e.g. "0", skips binding and only refreshes the list, which then leads to
        // backToMain.
        if (strTag.equals("1")) // 清除关系
        {
            tipTv.setText(R.string.clean_relationship);
            ConnectController.getInstance().cleanBindRelationship(
                    SystemConfig.DeviceEvent.CleanBindRelationship,
                    deviceSn,
                    2);
        } else // 获取设备列表
        {
            // Set before the request so the GetAllIPPDevice response is recognised as this
            // screen's.
            isCurrentEvent = true;
            DeviceController.getInstance().getAllDevice(SystemConfig.DeviceEvent.GetAllIPPDevice,
                    AccountUtils.getInstance().getUserID(this),
                    AccountUtils.getInstance().getUserToken(this));
        }
    }

    /**
     * 绑定设备
     */
    private void bindDevice() {
        tipTv.setText(getResources().getString(R.string.bind_tip));
        // Records an analytics scenario whose payload is the serial serialized to JSON.
        MobileAgent.appScenario(this,
                "绑定ipp设备", "绑定设备",
                JSONObject.toJSONString(deviceSn));
        // The serial is passed in both id positions with an empty last argument; the response
        // arrives as the BindDevice event.
        ConnectController.getInstance().bindLinker(
                SystemConfig.DeviceEvent.BindDevice,
                deviceSn,
                deviceSn,
                "");
    }

    /**
     * 开始配置
     */
    private void startConfig() {
        String pwdTemp;
        String ssidTemp;

        // The password is passed to FindDevice through this copy; the broadcast below reads pwd
        // directly.
        pwdTemp = pwd;// 保存密码
        ssidTemp = getSSID;

        // Strips surrounding quotes as Android reports them, e.g. "\"Home\"" becomes "Home". The
        // length check needs at least one character between the quotes.
        if (getSSID != null && getSSID.length() > 2) {
            String firstChar = getSSID.substring(0, 1);
            String lastChar = getSSID.substring(getSSID.length() - 1, getSSID.length());
            if (firstChar.equals("\"") && lastChar.equals("\"")) {
                ssidTemp = getSSID.substring(1, getSSID.length() - 1);
            }
        }

        Log.w(TAG, "ssid----------- " + ssidTemp);

        // A failed library load is only logged; the smart-connection calls below still run.
        if (!ElianNative.LoadLib()) {
            LogUtils.i(TAG, "Error can't load elianjni lib");
        }

        elian.InitSmartConnection(null, 0, 1);
        // The broadcast gets the unquoted SSID.
        elian.StartSmartConnection(ssidTemp, pwd, "1");

        // The worker gets the raw SSID, with any quotes kept, and reports back through the
        // handler.
        findDevice = new FindDevice(handler, getSSID, pwdTemp, null);
        findDevice.FindDeviceThread();
    }

    @Override
    protected void onDestroy() {
        IppDialogFactory.getInstance().dismissDialog();
        // The worker is ended only when needBind is true (the default), but the reference is
        // dropped in every case.
        if (getIntent().getBooleanExtra("needBind", true)) {
            if (findDevice != null)
                findDevice.threadEnd();
        }
        findDevice = null;
        // Also stops the smart-connection broadcast if it is still running.
        cancelTimer();
        super.onDestroy();
    }

    /**
     * Maps the WifiManager state to a toast; only the enabling and enabled states set wifiEnnable.
     */
    private void checkWifiState() {
        int wifiState = mWifiAdmin.checkState();
        if (wifiState == WifiManager.WIFI_STATE_DISABLING) {
            Toast.makeText(this, R.string.wifi_closing, Toast.LENGTH_LONG).show();
        } else if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
            Toast.makeText(this, R.string.wifi_closed, Toast.LENGTH_LONG).show();
        } else if (wifiState == WifiManager.WIFI_STATE_ENABLING) {
            wifiEnnable = true;
            Toast.makeText(this, R.string.wifi_openning, Toast.LENGTH_LONG).show();
        } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
            wifiEnnable = true;
        } else {
            LogUtils.i(TAG, "---_---晕......没有获取到状态---_---");
        }
    }

    /**
     * The null check makes StopSmartConnection run at most once per countdown, since onFinish
     * nulls the timer as well.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            elian.StopSmartConnection();
        }
    }

    /**
     * Refreshes the device list, then pops every activity above the main screen.
     */
    private void backToMain() {
        DeviceController.getInstance().refreshDeviceList();
        ActivityStack.getInstance().popupToActivity(
                MainCompatActivity.class.getName());
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        switch (task.getEvent()) {
            case SystemConfig.DeviceEvent.CleanBindRelationship: // 清除之前的关系
                CleanBindResult cleanBindResult = (CleanBindResult) task.getData();
                LogUtils.d(TAG, "Code:" + cleanBindResult.getCode());
                LogUtils.d(TAG, "msg:" + cleanBindResult.getMsg());
                // Success is judged by comparing the response code string with the configured
                // success string.
                if (cleanBindResult.getCode().equals(SystemConfig.HTTP_REQUEST_SUC_STR)) {
                    try {
                        // Removes local devices recorded under this serial; a false result or an
                        // IPPUserException is treated like a failed clear and returns to the
                        // chooser.
                        boolean flag = DevUsrUnit.getInstance().deleteDevicesUnderLinker(deviceSn);
                        if (flag) {
                            // 清除关系后再重新绑定
                            bindDevice();
                        } else {
                            cancelTimer();
                            Toast.makeText(DeviceFastConnectActivity.this, R.string.clean_relationship_failed,
                                    Toast.LENGTH_SHORT).show();
                            ActivityStack.getInstance().popupToActivity(
                                    WifiChooseActivity.class.getName());
                        }
                    } catch (IPPUserException e) {
                        e.printStackTrace();
                        cancelTimer();
                        Toast.makeText(DeviceFastConnectActivity.this, R.string.clean_relationship_failed,
                                Toast.LENGTH_SHORT).show();
                        ActivityStack.getInstance().popupToActivity(
                                WifiChooseActivity.class.getName());
                    }
                } else {
                    cancelTimer();
                    Toast.makeText(DeviceFastConnectActivity.this, R.string.clean_relationship_failed,
                            Toast.LENGTH_SHORT).show();
                    ActivityStack.getInstance().popupToActivity(
                            WifiChooseActivity.class.getName());
                }
                break;
            case SystemConfig.DeviceEvent.BindDevice: // 绑定设备
                // Cancelled on any bind response, so the back key stops prompting once binding has
                // an answer.
                cancelTimer();
                DevUsrNetData data = (DevUsrNetData) task.getData();
                LogUtils.d("Amy ", "data.getcode():"+data.getCode());
                // On success the bind is reported, the done screen opens with the serial and a
                // fixed device type, and this screen finishes.
                if (data.getCode().equals(DeviceErr.SUCCESS.code)) {
                    ConnectController.getInstance().report("SLIFE_VBOX01-aecAdltDO6",null,deviceSn,"1",true);
                    Intent intent = new Intent();
                    intent.setClass(this, ConfigerWiFiDoneActivity.class);
                    intent.putExtra("sn", deviceSn);
                    intent.putExtra("deviceType", "SLIFE_VBOX01-aecAdltDO6");
                    startActivity(intent);
                    finish();
                } else {
                        // Any other code shows a dialog: the first button starts the reset flow,
                        // the second leaves through finishListener.
                        IppDialogFactory.getInstance().showCustomDialog(
                                this,
                                getString(R.string.device_binded),
                                getString(R.string.reset_info),
                                getString(R.string.done),
                                "#F46747",
                                "#999999",
                                resetListener,
                                finishListener
                        );

                }
                break;
            case SystemConfig.DeviceEvent.GetAllIPPDevice: // 获取设备列表
                LogUtils.d(TAG, "  GetBindIPPList success");

                // Responses to list requests this screen did not issue are ignored.
                if (isCurrentEvent) {
                    backToMain();
                    isCurrentEvent = false;
                }
                break;
            case SystemConfig.AlarmEvent.SET_WIFI_TO_LINKER: // 给网关配置wifi
                // A successful Wi-Fi push to the linker refreshes the device list, like the
                // non-reset branch of bindProcess.
                isCurrentEvent = true;
                DeviceController.getInstance().getAllDevice(SystemConfig.DeviceEvent.GetAllIPPDevice,
                        AccountUtils.getInstance().getUserID(this),
                        AccountUtils.getInstance().getUserToken(this));
                Toast.makeText(DeviceFastConnectActivity.this, R.string.linker_wifi_success,
                        Toast.LENGTH_SHORT).show();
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
        // Errors are routed through the same handling as failures.
        super.onHttpRequestFailed(task);
        handlerRequestFail(task);
    }

    /**
     * Per-event failure handling shared by request failures and errors.
     */
    private void handlerRequestFail(HttpRequestTask task) {
        switch (task.getEvent()) {
            case SystemConfig.DeviceEvent.CleanBindRelationship: // 清除之前的关系
                // Clear and bind failures stop the countdown and broadcast before popping to the
                // chooser, so no timeout fires later.
                cancelTimer();
                Toast.makeText(DeviceFastConnectActivity.this, R.string.clean_relationship_failed,
                        Toast.LENGTH_SHORT).show();
                ActivityStack.getInstance().popupToActivity(
                        WifiChooseActivity.class.getName());
                break;
            case SystemConfig.DeviceEvent.BindDevice: // 绑定设备
                cancelTimer();
                Toast.makeText(DeviceFastConnectActivity.this, R.string.bind_failed,
                        Toast.LENGTH_SHORT).show();
                ActivityStack.getInstance().popupToActivity(
                        WifiChooseActivity.class.getName());
                break;
            case SystemConfig.DeviceEvent.GetAllIPPDevice: // 获取设备列表
                LogUtils.d(TAG, "  GetBindIPPList failed");

                // A failed list refresh still returns to the main screen, the same as a successful
                // one.
                if (isCurrentEvent) {
                    backToMain();
                    isCurrentEvent = false;
                }
                break;
            case SystemConfig.AlarmEvent.SET_WIFI_TO_LINKER: // 给网关配置wifi
                LogUtils.d(TAG, "  set wifi to linker failed");
                MyToast.makeText(getString(R.string.confige_network_failed), true, true).show();
                // A Wi-Fi push failure returns to the linker settings screen instead of the
                // chooser.
                ActivityStack.getInstance().popupToActivity(LinkerSettingActivity.class.getName());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed and asks for confirmation only while the countdown runs;
            // otherwise default back handling applies.
            if (timer != null) {
                IppDialogFactory.getInstance().showCustomDialog(
                        this,
                        getString(R.string.binding_exit),
                        getString(R.string.exit),
                        getString(R.string.cancel),
                        "#F46747",
                        "#999999",
                        finishListener,
                        cancelListener
                );
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
