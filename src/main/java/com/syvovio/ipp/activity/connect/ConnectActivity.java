/*
 * Runs the phone side of putting a device onto the user's Wi-Fi network and then binding it to the
 * account. onCreate reads the serial, network SSID, password and security mode from the launching
 * intent. Unless changewifi is set, startConnect registers a network-state receiver, starts
 * MulticastSend and FindDevice with the credentials, starts a scan loop looking for an access
 * point named after the serial, and starts a two-minute countdown. Handler messages, some posted
 * by the receiver and some by FindDevice, which is given the handler, lead to bindProcess. HTTP
 * results then come back by event to onHttpRequestSuccess or handlerRequestFail.
 */
package com.syvovio.ipp.activity.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.fastconnect.MulticastSend;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.data.WifiAdmin;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.activity.suit.AFController;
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

import java.util.List;

/**
 * ipp连接服务器界面
 */


public class ConnectActivity extends BaseActivity {
    private static final String TAG = "ConnectActivity";
    /**
     * Password for the device's own access point, used together with ApPwdMode when ApProcess
     * joins that access point.
     */
    private final static String ApPwd = "AP_PASSWORD_PLACEHOLDER";
    /**
     * Security mode code passed to WifiAdmin.CreateWifiInfo for the device access point; the home
     * network uses ModePwd from the intent instead.
     */
    private final static int ApPwdMode = 3;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.iv_connect)
    ImageView ivConnect;
    @BindView(R.id.iv_connect_inner)
    ImageView ivConnectInner;
    @BindView(R.id.tv_connect_state)
    TextView tvConnectState;
    @BindView(R.id.tv_connect_tip)
    TextView tvConnectTip;
    @BindView(R.id.tv_re_connect)
    TextView tvReConnect;
    /**
     * Serial from the "sn" extra; it is also the access point name searched for and the first
     * value handed to MulticastSend.
     */
    private String deviceSn;
    private WifiAdmin mWifiAdmin;
    private MulticastSend multicast;
    private List<ScanResult> mScanResults;
    private String getSSID;
    /**
     * Home network password from the "PWD" extra; startConfig sends it to the device unless
     * ModePwd is 1.
     */
    private String pwd;
    private Thread scanWifiThread;
    private String ApName;
    /**
     * Security mode from the "MODEPWD" extra, default 0; the value 1 makes startConfig send a null
     * password to both senders.
     */
    private int ModePwd;
    /**
     * True once the phone has joined the device access point, so that the next DISCONNECTED
     * broadcast triggers one rejoin of the home network.
     */
    private boolean isApFind = false;
    /**
     * Read only by startConnect; it is cleared when the device access point is joined or when the
     * network drops during scanning.
     */
    private boolean wifiIsOk = true;
    /**
     * Set true by checkWifiState when Wi-Fi is enabling or enabled; ApProcess scans only while it
     * is true.
     */
    private boolean wifiEnnable = false;
    /**
     * Loop condition of the scan thread, and the gate for stopping multicast on disconnect; it is
     * cleared on access point found, success, timeout and destroy.
     */
    private boolean scanWifiState = true;
    /**
     * Marks that this screen issued the GetAllIPPDevice request, so only that response (success or
     * failure) navigates back to the main screen.
     */
    private boolean isCurrentEvent = false;

    private FindDevice findDevice;
    @BindView(R.id.linker_bind_progress)
    RoundProgressBar linkerBindProgress;
    @BindView(R.id.linker_bind_left_time)
    TextView linkerBindLeftTime;
    @BindView(R.id.linker_bind_rl)
    RelativeLayout linkerBindRl;

    /**
     * 返回键监听
     */
    private OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View view) {
            if (view.getId() == R.id.back) {
                if (linkerBindTimer != null) {
                    IppDialogFactory.getInstance().showCustomDialog(ConnectActivity.this,
                            getString(R.string.binding_exit),
                            getString(R.string.exit),
                            getString(R.string.cancel), "#F46747", "#999999",
                            finishListener, cancelListener);
                }
            } else if (view.getId() == R.id.search_device_again) {
                ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
            }
        }
    };
    /**
     * Set by message 3; the next CONNECTED broadcast on a matching network posts message 4 and
     * clears it, so the return to the home network is handled once.
     */
    private boolean isApReturn = false;
    /**
     * resetTag carried from message 3 until message 4 passes it to bindProcess.
     */
    private String strReset = "";
    /**
     * Non-null while an attempt is running; back handling treats non-null as "binding in progress"
     * and asks before leaving.
     */
    private CountDownTimer linkerBindTimer;

    /**
     * Created on the main thread with the activity, so every message here runs on the UI thread
     * even when it is posted from worker code.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.w(TAG, "Ap mode started---");
                    // Message 1 arrives 8 seconds after the phone joins the device access point
                    // and switches FindDevice to access point configuration, type 2.
                    FindDevice.findDeviceThreadType = 2;// ap配置方式
                    break;
                case 2:
                    Log.w(TAG, "fast connect success---");
                    Toast.makeText(ConnectActivity.this, R.string.linker_wifi_success, Toast.LENGTH_LONG).show();

                    // Clearing this ends the scan loop after its current sleep and stops the
                    // receiver from treating later disconnects as a failure.
                    scanWifiState = false;

                    if (multicast != null) {
                        multicast.MulticastThreadEnd();
                    }
                    multicast = null;
                    if (findDevice != null) {
                        findDevice.threadEnd();
                    }
                    findDevice = null;
                    // A resetTag of "1" makes bindProcess clear an earlier binding first; any
                    // other value only fetches the device list.
                    bindProcess(msg.getData().getString("resetTag"));
                    break;

                case 3:
                    // Message 3 means access point configuration got a reply: the senders stop,
                    // but binding waits until the phone is back on a real network and the receiver
                    // posts message 4.
                    isApReturn = true;
                    if (multicast != null) {
                        multicast.MulticastThreadEnd();
                    }
                    multicast = null;
                    if (findDevice != null) {
                        findDevice.threadEnd();
                    }
                    findDevice = null;
                    strReset = msg.getData().getString("resetTag");
                    break;

                case 4:
                    scanWifiState = false;
                    Log.w(TAG, "ap configuration success---");
                    Toast.makeText(ConnectActivity.this, R.string.linker_wifi_success, Toast.LENGTH_SHORT).show();
                    bindProcess(strReset);
                    // Reset after use, so a repeated message 4 would take the list-fetch branch of
                    // bindProcess.
                    strReset = "";
                    break;
                case 5:
                    // Message 5 serves the changewifi path only: it sends the new credentials
                    // through AFController, and the reply comes back under SET_WIFI_TO_LINKER.
                    AFController.getInstance().setWifitoLinker(SystemConfig.AlarmEvent.SET_WIFI_TO_LINKER, deviceSn, "SLIFE_GW0001-7406593c56",
                            getSSID, pwd, SystemConfig.ServiceEvent.SET_WIFI_LINKER);
                    break;
            }
        }

        ;
    };

    /**
     * 监听wifi的连接情况
     */
    private BroadcastReceiver connectWifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo networkInfo = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

                // Only NETWORK_STATE_CHANGED_ACTION is registered, so networkInfo comes from that
                // broadcast's extra.
                Log.i(TAG, "onReceive-------------NETWORK_STATE----" + networkInfo.getState());

                // The SSID is read from WifiAdmin's current connection info rather than from the
                // broadcast.
                WifiInfo mWifiInfo = mWifiAdmin.getConnectionInfo();

                if (NetworkInfo.State.CONNECTED.equals(networkInfo.getState())) {//手机连接成功

                    // Android reports the SSID wrapped in double quotes, so the access point name
                    // is compared in quotes; for example ApName ABC matches the reported value
                    // "ABC" with its quotes.
                    if (mWifiInfo.getSSID().equals("\"" + ApName + "\"")) {//连接到指定wifi
                        LogUtils.d(TAG, "connect to Ap:" + ApName);

                        wifiIsOk = false;
                        isApFind = true;
                        final Message msg = handler.obtainMessage(1);
                        // The 8 second delay before message 1 gives the new access point link time
                        // to settle before FindDevice changes mode.
                        handler.sendMessageDelayed(msg, 8000);

                    } else if ((mWifiInfo.getSSID().equals("\"" + getSSID + "\"") && isApReturn)) {
                        LogUtils.d(TAG, "connect to ssid:" + getSSID);

                        Message msg = handler.obtainMessage(4);
                        handler.sendMessageDelayed(msg, 5000);//收到回找后连接到真实网络
                        isApReturn = false;
                    } else if ((!mWifiInfo.getSSID().equals("\"" + getSSID + "\"") ||
                            getIntent().getBooleanExtra("needBind", true)) &&
                            !mWifiInfo.getSSID().contains("\"My\"") &&
                            isApReturn) {
                        LogUtils.d(TAG, "connect to ssid:" + getSSID);

                        Message msg = handler.obtainMessage(4);
                        handler.sendMessageDelayed(msg, 5000);//收到回找后连接到真实网络
                        isApReturn = false;
                    }
                }

                if (NetworkInfo.State.DISCONNECTED.equals(networkInfo.getState())) {//ap配置过程中wifi自动断开
                    // Only the first disconnect after joining the access point acts: the flag is
                    // cleared, and after 3 seconds the home network is re-enabled, or added when
                    // enableNetWork returns false.
                    if (isApFind) {
                        isApFind = false;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.d(TAG, "wifi disconnect, goback to ssid:" + getSSID);
                                mWifiAdmin.openWifi();
                                if (!mWifiAdmin.enableNetWork(mWifiAdmin.CreateWifiInfo(getSSID, pwd, ModePwd).networkId))
                                    mWifiAdmin.addNetwork(mWifiAdmin.CreateWifiInfo(getSSID, pwd, ModePwd));
                            }
                        }, 3000);
                    }
                }

                // While still scanning, any disconnect stops multicast and clears wifiIsOk;
                // FindDevice keeps running, and the countdown still ends the attempt.
                if (NetworkInfo.State.DISCONNECTED.equals(networkInfo.getState())
                        && scanWifiState) {//当前网络改变时，如果此时仍处于找网络状态，则退出；连接网络ap的时候wifi自动断开会处于此状态

                    LogUtils.d(TAG, "Network id disconnected or changed, stop config");
                    if (multicast != null) {
                        multicast.MulticastThreadEnd();
                    }
                    multicast = null;
                    wifiIsOk = false;
                }
            }
        }
    };
    /**
     * Returns to the guide screen first, then opens ResetActivity, so the reset screen sits
     * directly above the guide.
     */
    OnSingleClickListener resetListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
            IppDialogFactory.getInstance().dismissDialog();
            startActivity(new Intent().setClass(ConnectActivity.this, ResetActivity.class));
        }
    };
    /**
     * Cancels the timer before leaving, so onFinish cannot later call bindFailed on a screen being
     * closed.
     */
    OnSingleClickListener finishListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            IppDialogFactory.getInstance().dismissDialog();
            cancelTimer();
            ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
        }
    };

    OnSingleClickListener cancelListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            IppDialogFactory.getInstance().dismissDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_linker);
        ButterKnife.bind(this);
        initView();

        mWifiAdmin = new WifiAdmin(ConnectActivity.this);
        // The intent is checked before any extra is read; on failure the activity shows a toast
        // and closes without starting a connection.
        if (this.getIntent() == null) {
            MyToast.makeText(getString(R.string.param_error), true, true).show();
            finish();
            return;
        }
        deviceSn = getIntent().getStringExtra("sn");
        getSSID = getIntent().getStringExtra("SSID");
        pwd = getIntent().getStringExtra("PWD");
        ModePwd = getIntent().getIntExtra("MODEPWD", 0);
        // The scan loop looks for an access point whose SSID equals the serial.
        ApName = deviceSn;

        startConnect();
    }

    /**
     * 连接网关
     */
    private void startConnect() {
        // 开始连接服务器
        if (wifiIsOk) {
            // The changewifi path skips the receiver, the senders, the scan loop and the
            // countdown, and only posts message 5 after 3 seconds.
            if (this.getIntent().getBooleanExtra("changewifi", false)) {
                Message msg = handler.obtainMessage(5);
                handler.sendMessageDelayed(msg, 3000);

            } else {
                IntentFilter filter = new IntentFilter();
                filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                ConnectActivity.this.registerReceiver(connectWifiReceiver, filter);

                scanWifiState = true;
                startConfig();
                ApScanThread();
                // 120000 ms with 1000 ms ticks: each tick restarts the breathing animation, and at
                // the end FindDevice stops and the failed state is shown.
                linkerBindTimer = new CountDownTimer(2 * 60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        AlphaAnimation animation = (AlphaAnimation)AnimationUtils.loadAnimation(ConnectActivity.this, R.anim.anim_breathing);
                        ivConnectInner.startAnimation(animation);
                    }

                    @Override
                    public void onFinish() {
                        scanWifiState = false;
                        if (findDevice != null) {
                            findDevice.threadEnd();
                        }
                        findDevice = null;
                        Toast.makeText(ConnectActivity.this, R.string.linker_wifi_failed, Toast.LENGTH_LONG).show();
                        // Nulled before bindFailed so that its cancelTimer call does nothing, and
                        // back presses no longer ask for confirmation.
                        linkerBindTimer = null;
                        bindFailed();
                    }
                };
                linkerBindTimer.start();
            }
        } else {
            Toast.makeText(this, R.string.select_wifi, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 绑定流程：需要重置时先清除绑定关系，否则获取绑定ipp列表
     */

    private void bindProcess(String strReset) {
        LogUtils.e(TAG, "进入绑定流程！");
        // "1" clears the earlier binding for the serial; CleanBindRelationship success then leads
        // to bindDevice.
        if (strReset.equals("1")) {
            ConnectController.getInstance().cleanBindRelationship(SystemConfig.DeviceEvent.CleanBindRelationship, deviceSn, 2);
        } else {
            //获取绑定ipp列表
            isCurrentEvent = true;
            // The flag is set before the request so that the response handler knows to return to
            // the main screen.
            DeviceController.getInstance().getAllDevice(SystemConfig.DeviceEvent.GetAllIPPDevice, AccountUtils.getInstance().getUserID(this), AccountUtils.getInstance().getUserToken(ConnectActivity.this));
        }
    }


    /**
     * 手动绑定设备
     */
    private void bindDevice() {
        MobileAgent.appScenario(this,
                "绑定ipp设备",
                "绑定设备",
                JSONObject.toJSONString(deviceSn));
        // The serial is passed as both identifiers with an empty last argument; the reply arrives
        // under the BindDevice event.
        ConnectController.getInstance().bindLinker(SystemConfig.DeviceEvent.BindDevice, deviceSn, deviceSn, "");
    }

    private void startConfig() {

        // The local pwd shadows the field; the serial is logged as the pin and becomes
        // MulticastSend's first argument.
        String AMapBSSID = deviceSn, pwd = this.pwd;
        Log.w(TAG, "send data start--  pin is:" + AMapBSSID);
        String Ssid = getSSID;
        // Surrounding quotes are stripped, so "\"Home\"" becomes Home. Values of two characters or
        // fewer are left as they are. MulticastSend and FindDevice send Ssid to the device.
        if (getSSID != null && getSSID.length() > 2) {
            String firstChar = getSSID.substring(0, 1);
            String lastChar = getSSID.substring(getSSID.length() - 1, getSSID.length());
            if (firstChar.equals("\"") && lastChar.equals("\""))
                Ssid = getSSID.substring(1, getSSID.length() - 1);
        }
        Log.w(TAG, "ssid----------- " + Ssid);

        // Mode 1 sends a null password to both senders; any other mode sends the stored password.
        String PWD = 1 == ModePwd ? null : this.pwd;
        multicast = new MulticastSend(AMapBSSID, PWD, Ssid);
        findDevice = new FindDevice(handler, Ssid, PWD, deviceSn);

        // Both senders are started only after both are built, so the receiver and handler can stop
        // either one from here on.
        multicast.MulticastSendThread();
        findDevice.FindDeviceThread();
    }

    /**
     * ap扫描线程
     */
    public void ApScanThread() {
        // Polls every 3 seconds and checks scanWifiState before each pass, so clearing the flag
        // ends the loop within one scan and one sleep.
        scanWifiThread = new Thread(new Runnable() {

            @Override
            public void run() {
                while (scanWifiState) {
                    ApProcess();
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        scanWifiThread.start();
    }

    /**
     * 扫描wifi，发现设备ap后停止组播并连接到该ap
     */
    private void ApProcess() {
        // Runs on the scan thread; checkWifiState updates wifiEnnable, which gates the scan below.
        checkWifiState();
        if (wifiEnnable) {
            mWifiAdmin.startScan();
            Log.v(TAG, "ApProcess---startScan--------------");
            mScanResults = mWifiAdmin.getWifiList();
            if (mScanResults != null && mScanResults.size() > 0) {
                int size = mScanResults.size();
                for (int i = 0; i < size; i++) {
                    Log.v(TAG, "ApProcess--------------" + mScanResults.get(i).SSID);
                    // The first result whose SSID equals the serial stops multicast and ends
                    // scanning, then joins the access point, adding the network if enabling fails;
                    // the receiver then sees CONNECTED to ApName.
                    if (mScanResults.get(i).SSID.equals(ApName)) {
                        if (multicast != null) {
                            multicast.MulticastThreadEnd();
                        }
                        multicast = null;
                        scanWifiState = false;
                        mWifiAdmin.openWifi();
                        if (!mWifiAdmin.enableNetWork(mWifiAdmin.CreateWifiInfo(ApName, ApPwd, ApPwdMode).networkId))
                            mWifiAdmin.addNetwork(mWifiAdmin.CreateWifiInfo(ApName, ApPwd, ApPwdMode));
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any open dialog before the activity goes away.
        IppDialogFactory.getInstance().dismissDialog();
        // Unregisters the receiver only when needBind is true, its default.
        if (this.getIntent().getBooleanExtra("needBind", true)) {
            unregisterReceiver(connectWifiReceiver);
        }

        if (multicast != null) {
            multicast.MulticastThreadEnd();
        }
        multicast = null;
        if (findDevice != null) {
            findDevice.threadEnd();
        }
        findDevice = null;

        cancelTimer();

        // Clearing the flag lets the scan thread leave its loop after the current sleep.
        scanWifiState = false;
        super.onDestroy();
    }


    private void checkWifiState() {
        // States map to toasts or to wifiEnnable; disabling or disabled show a toast on every scan
        // pass and leave wifiEnnable unchanged.
        int state = mWifiAdmin.checkState();
        if (state == WifiManager.WIFI_STATE_DISABLING) {
            MyToast.makeText(getString(R.string.wifi_closing), false, true).show();
        } else if (state == WifiManager.WIFI_STATE_DISABLED) {
            MyToast.makeText(getString(R.string.wifi_closed), false, true).show();
        } else if (state == WifiManager.WIFI_STATE_ENABLING) {
            wifiEnnable = true;
            MyToast.makeText(getString(R.string.wifi_openning), false, true).show();
        } else if (state == WifiManager.WIFI_STATE_ENABLED) {
            wifiEnnable = true;
        } else {
            LogUtils.i(TAG, "---_---晕......没有获取到状态---_---");
        }
    }


    /**
     * Safe to call repeatedly: the timer is cancelled once and then nulled.
     */
    private void cancelTimer() {
        if (linkerBindTimer != null) {
            linkerBindTimer.cancel();
            linkerBindTimer = null;
        }
    }

    private void backToMain() {
        // 刷新主界面
        DeviceController.getInstance().refreshDeviceList();
        ActivityStack.getInstance().popupToActivity(MainCompatActivity.class.getName());
    }

    @Override
    protected void onHttpRequestSuccess(final HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        switch (task.getEvent()) {
            case SystemConfig.DeviceEvent.BindDevice://绑定设备
                final DevUsrNetData devUsrNetData = (DevUsrNetData) task.getData();
                LogUtils.d("Amy ", "data.getcode():" + devUsrNetData.getCode());
                // On success the device is reported as bound, the done screen opens with the
                // serial and type, and this screen finishes; otherwise a dialog offers reset or
                // exit.
                if (devUsrNetData.getCode().equals(DeviceErr.SUCCESS.code)) {
                    dismissProgressDialog();
                    cancelTimer();
                    ConnectController.getInstance().report("SLIFE_GW0001-7406593c56", null, deviceSn,
                            "1", true);
                    Intent intent = new Intent();
                    intent.setClass(ConnectActivity.this, ConfigerWiFiDoneActivity.class);
                    intent.putExtra("sn", deviceSn);
                    intent.putExtra("deviceType", "Type_Linker");
                    startActivity(intent);
                    finish();
                } else {
                    dismissProgressDialog();
                    cancelTimer();
                    //上报才知道设备被其他用户绑定过，显示重置提示界面
                    ConnectController.getInstance().report("SLIFE_GW0001-7406593c56", null, deviceSn,
                            "1", false);
                    IppDialogFactory.getInstance().showCustomDialog(this,
                            getString(R.string.device_binded),
                            getString(R.string.reset_info),
                            getString(R.string.done),
                            "#F46747", "#999999"
                            , resetListener, finishListener);
                }
                break;

            case SystemConfig.DeviceEvent.CleanBindRelationship://清除被绑定关系
                CleanBindResult cleanBindResult = (CleanBindResult) task.getData();
                // After the server clears the binding, devices stored under this serial are
                // deleted locally; only if that returns true does binding go on, and otherwise the
                // flow returns to the guide.
                if (cleanBindResult.getCode().equals(SystemConfig.HTTP_REQUEST_SUC_STR)) {
                    try {
                        if (DevUsrUnit.getInstance().deleteDevicesUnderLinker(deviceSn)) {
                            bindDevice();
                        } else {
                            cancelTimer();
                            Toast.makeText(ConnectActivity.this, R.string.clean_relationship_failed, Toast.LENGTH_SHORT).show();
                            ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());

                        }
                    } catch (IPPUserException e) {
                        e.printStackTrace();
                        cancelTimer();
                        Toast.makeText(ConnectActivity.this, R.string.clean_relationship_failed, Toast.LENGTH_SHORT).show();
                        ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
                    }
                } else {
                    cancelTimer();
                    Toast.makeText(ConnectActivity.this, R.string.clean_relationship_failed, Toast.LENGTH_SHORT).show();
                    ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
                }

                break;
            case SystemConfig.DeviceEvent.GetAllIPPDevice://获取绑定ipp列表
                LogUtils.d(TAG, "  GetBindIPPList success");
                // Responses to list requests made elsewhere are ignored here.
                if (isCurrentEvent) {
                    backToMain();
                    isCurrentEvent = false;
                }
                break;

            case SystemConfig.AlarmEvent.SET_WIFI_TO_LINKER:
                // After the device accepts the new network, the device list is fetched and its
                // response returns to the main screen.
                isCurrentEvent = true;
                //获取绑定ipp列表
                DeviceController.getInstance().getAllDevice(SystemConfig.DeviceEvent.GetAllIPPDevice, AccountUtils.getInstance().getUserID(this), AccountUtils.getInstance().getUserToken(this));
                Toast.makeText(ConnectActivity.this, R.string.linker_wifi_success, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onHttpRequestFailed(final HttpRequestTask task) {
        super.onHttpRequestFailed(task);
        handlerRequestFail(task);
    }

    @Override
    protected void onHttpRequestError(final HttpRequestTask task) {
        // Both failure and error funnel into handlerRequestFail, so each event has one failure
        // path.
        super.onHttpRequestFailed(task);
        handlerRequestFail(task);
    }

    private void handlerRequestFail(final HttpRequestTask task) {
        // Bind and clean failures show the failed state; a list failure still returns to the main
        // screen; a set-Wi-Fi failure returns to LinkerSettingActivity.
        switch (task.getEvent()) {
            case SystemConfig.DeviceEvent.BindDevice://绑定设备
                bindFailed();
                break;
            case SystemConfig.DeviceEvent.CleanBindRelationship://清除被绑定关系
                bindFailed();
                break;
            case SystemConfig.DeviceEvent.GetAllIPPDevice://获取绑定ipp列表
                LogUtils.d(TAG, "  GetBindIPPList failed");
                if (isCurrentEvent) {
                    backToMain();
                    isCurrentEvent = false;
                }
                break;

            case SystemConfig.AlarmEvent.SET_WIFI_TO_LINKER:
                LogUtils.d(TAG, "  set wifi to linker failed");
                MyToast.makeText(getString(R.string.confige_network_failed), true, true).show();
                ActivityStack.getInstance().popupToActivity(LinkerSettingActivity.class.getName());
                break;

            default:
                break;
        }
    }

    /**
     * 监听返回键
     *
     * @param keyCode 按下的键
     * @param event   点击事件
     * @return boolean 实现
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key asks for confirmation only while the countdown runs; otherwise the default
        // back behaviour applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (linkerBindTimer != null) {
                IppDialogFactory.getInstance().showCustomDialog(this,
                        getString(R.string.binding_exit),
                        getString(R.string.exit),
                        getString(R.string.cancel) ,
                        "#F46747", "#999999", finishListener, cancelListener);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
    }



    private void backToFirstStep() {
        ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
    }

    @OnClick({R.id.back, R.id.tv_re_connect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Unlike the back key, the back view always shows the exit dialog, even after the
            // countdown has ended.
            case R.id.back:
                    IppDialogFactory.getInstance().showCustomDialog(this,
                            getString(R.string.binding_exit),
                            getString(R.string.exit),
                            getString(R.string.cancel) ,
                            "#F46747", "#999999", finishListener, cancelListener);

                break;
            // Leads to the guide screen to start configuration again.
            case R.id.tv_re_connect:
                backToFirstStep();
                break;
        }
    }

    private void bindFailed() {
        // Puts the screen into its failed state: it stops the timer and the animation, shows the
        // error icon and texts, and reveals the retry button.
        dismissProgressDialog();

        cancelTimer();
        MyToast.makeText(getResources().getString(R.string.add_failed), true, true).show();
        ivConnect.setImageResource(R.drawable.icon_connect_failed);
        tvConnectState.setText(R.string.network_error);
        ivConnect.setVisibility(View.VISIBLE);
        ivConnectInner.clearAnimation();
        tvConnectState.setVisibility(View.VISIBLE);
        tvConnectTip.setText(R.string.retry);
        tvConnectTip.setVisibility(View.VISIBLE);
        tvReConnect.setVisibility(View.VISIBLE);
        tvReConnect.setText(R.string.add_again);
    }
}
