/*
 * Configures an EZOpenSDK camera or hub onto a Wi-Fi network and then binds it to the signed-in
 * account, while a 120-second countdown runs. onCreate reads the device serial, verify code, SSID,
 * password and type from the intent. quickConfig then starts the timer and two worker tasks on a
 * shared pool. mProbQueryTask polls the SDK probe call, while mQuickCfgTask waits on its own
 * monitor, runs Wi-Fi config if needed, waits again and requests the bind. Workers report by
 * posting status messages that handleMessage turns into wake-ups through notifyBindTask or an
 * exit, and the bind reply arrives through the onHttpRequest callbacks.
 */
package com.syvovio.ipp.activity.connect;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.model.CameraIO;
import com.syvovio.ipp.activity.connect.data.ConnectCameraModel;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.loopj.android.MobileAgent;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.utils.SharedCache;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp.widget.RoundProgressBar;
import com.hikvision.wifi.configuration.DeviceDiscoveryListener;
import com.hikvision.wifi.configuration.DeviceInfo;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 为萤石摄像头/网关配置Wifi并绑定到当前账号
 */
public class ConnectYsCameraActivity extends BaseActivity implements
        Handler.Callback {
    public static final String TAG = "ConnectCameraActivity";

    private ImageView back;
    private TextView tipTv;
    private TextView leftTimeTv;
    private RoundProgressBar bindProgress;
    private RelativeLayout bindLayout;

    /**
     * Read from the "bd" bundle in onCreate; serial, verify code and SSID must be non-empty, while
     * type and password are not checked.
     */
    private String deviceSerial;
    private String deviceVerify;
    private String deviceType;
    private String getSSID;
    private String pwd;
    /**
     * Set true in onDestroy; the workers and handleMessage check it so nothing acts after the
     * screen is gone.
     */
    private boolean mIsFinish = false;

    /**
     * 绑定超时时间（秒）
     */
    private static final int MAX_OVERTIME_SEC = 120;

    /**
     * Message.what codes that workers post through changeStatus and that handleMessage dispatches
     * on the UI thread.
     */
    private final int STATUS_WIFI_FAIL = 1020;
    private final int STATUS_WIFI_SUCCESS = 1021;

    private final int STATUS_BIND_FAIL = 1030;
    private final int STATUS_BIND_SUCCESS = 1031;
    private final int STATUS_BIND_DUPLICATE = 1060;

    private final int STATUS_OVERTIME = 1040;

    /**
     * Created and started in quickConfig before either worker runs, so the worker and bind-reply
     * paths that cancel it without a null check only run once it exists.
     */
    private CountDownTimer mWifiOvertimeTaskTimer;
    /**
     * Built in onCreate on the UI thread with this activity as callback, so messages posted from
     * pool threads are handled on that thread.
     */
    private Handler mStatusHandler;

    private EZOpenSDK mEZOpenSDK;

    /**
     * 先完成Wifi配置，联网后再绑定摄像头
     */
    private AtomicBoolean isWifiCfgSuccess = new AtomicBoolean(false);
    /**
     * Set by the probe task when the device is reported as added elsewhere; it ends the probe loop
     * and makes the config task return before binding.
     */
    private AtomicBoolean isAddedByOther = new AtomicBoolean(false);
    /**
     * Guarded by the mQuickCfgTask monitor and only ever set true, in notifyBindTask; the loop
     * around the first wait uses it so a notify sent before the task starts waiting is not lost.
     */
    private boolean isBindTaskNotified = false;


    /**
     * Cached pool that runs both long-lived tasks plus one-off jobs such as stopping SDK Wi-Fi
     * config and reporting the bind; shut down in onDestroy.
     */
    private ExecutorService threads;
    /**
     * Inside run, this is the Runnable itself, the same object notifyBindTask locks and notifies,
     * so both sides share one monitor.
     */
    private final Runnable mQuickCfgTask = new Runnable() {

        @Override
        public void run() {
            // 等待探测任务的通知
            synchronized (this) {
                try {
                    // Released by the probe task's first failed probe, by WIFI_SUCCESS or OVERTIME
                    // through handleMessage, or by onDestroy; mIsFinish is then checked so
                    // teardown ends the task here.
                    while (!isBindTaskNotified) {
                        this.wait();
                    }
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                if (mIsFinish) {
                    return;
                }
            }
            // True when a probe already succeeded before this point, so Wi-Fi config is skipped
            // and binding starts directly.
            if (!isWifiCfgSuccess.get()) {
                LogUtils.e(TAG, "开始Wifi配置...");
                // Starts SDK Wi-Fi config with the user's SSID and password; the listener only
                // logs, and success is detected by the probe task, which keeps polling meanwhile.
                mEZOpenSDK.startConfigWifi(
                        ConnectYsCameraActivity.this,
                        getSSID, pwd,
                        new DeviceDiscoveryListener() {

                            @Override
                            public void onError(String errorMessage,
                                                int errorCode) {
                                LogUtils.e(TAG, "Wifi配置失败 onError msg:" + errorMessage);
                            }

                            @Override
                            public void onDeviceLost(DeviceInfo deviceInfo) {
                                LogUtils.e(TAG, "onDeviceLost msg:没有找到设备");
                            }

                            @Override
                            public void onDeviceFound(DeviceInfo deviceInfo) {
                                if (deviceInfo != null
                                        && deviceInfo.getState() != null) {
                                    String serial = deviceInfo.getSerialNo();

                                    // A found device is only logged when its serial matches the
                                    // scanned one; other devices are ignored.
                                    if (deviceSerial != null && deviceSerial.equals(serial)) {
                                        Log.e(TAG, "onDeviceFound state: "
                                                + deviceInfo.getState().name());
                                    } else {
                                        LogUtils.e(TAG, "扫描二维码与摄像头不匹配，继续查找");
                                    }
                                } else {
                                    LogUtils.e(TAG, "onDeviceFound msg:接收到无效的验证信息");
                                }
                            }

                        });
                // The second wait is released by STATUS_WIFI_SUCCESS, STATUS_WIFI_FAIL,
                // STATUS_OVERTIME or onDestroy through notifyBindTask. Waking without success means failure or
                // timeout, so the task stops without binding.
                synchronized (this) {
                    // Checked under the lock so a success posted while config was starting skips
                    // the wait entirely.
                    if (!isWifiCfgSuccess.get()) {
                        LogUtils.e(TAG, "等待Wifi配置中...");
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (!isWifiCfgSuccess.get()) {
                            mWifiOvertimeTaskTimer.cancel();
                            return;
                        }
                    }
                }
                LogUtils.e(TAG, "Wifi配置成功...");
                // Stops SDK Wi-Fi config once the probe has reported success.
                mEZOpenSDK.stopConfigWiFi();
            } else {
                LogUtils.e(TAG, "网络连接正常，不需要配置");
            }

            // A device added by another account is handled by the duplicate dialog, so no bind
            // request is sent.
            if (isAddedByOther.get()) {
                return;
            }

            LogUtils.e(TAG, "开始绑定摄像头...");

            String userId = AccountUtils.getInstance().getUserID(ConnectYsCameraActivity.this);
            CameraIO info = new CameraIO();
            // Nickname is the camera or hub label plus getLast3String of the serial; any other
            // type leaves it unset.
            if ("Type_ysCamera".equals(deviceType)) {
                info.setNickname(getString(R.string.camera) + NameUtils.getInstance().getLast3String(deviceSerial));
            } else if ("Type_ysHub".equals(deviceType)) {
                info.setNickname(getString(R.string.hub) + NameUtils.getInstance().getLast3String(deviceSerial));
            }
            // Sends the bind with BindDevice as the event, the value that onHttpRequestSuccess,
            // onHttpRequestFailed and onHttpRequestError filter on.
            ConnectController.getInstance().bindCamera(
                    userId,
                    deviceSerial,
                    deviceVerify,
                    SystemConfig.DeviceEvent.BindDevice,
                    info);
        }
    };


    /**
     * Poller that probes the serial every 1888 ms until success, a claim by another account, or
     * teardown; it also wakes the config task once.
     */
    private final Runnable mProbQueryTask = new Runnable() {

        // Kept as fields of this Runnable; isNeedConfigWifi makes needConfigWifi notify only on
        // the first failed probe.
        EZProbeDeviceInfoResult mEZProbeDeviceInfo = null;
        boolean isNeedConfigWifi = false;

        @Override
        public void run() {
            while (!mIsFinish && !isWifiCfgSuccess.get() && !isAddedByOther.get()) {

                mEZProbeDeviceInfo = mEZOpenSDK.probeDeviceInfo(deviceSerial, "");

                // A probe without exception counts as network success: onWifiConnectSuccess posts
                // WIFI_SUCCESS and polling ends.
                if (mEZProbeDeviceInfo.getBaseException() == null) {
                    onWifiConnectSuccess("probeDeviceInfo: "
                            + getString(R.string.camera_wifi_success));
                    return;
                }
                int ezcode = mEZProbeDeviceInfo.getBaseException().getErrorCode();

                // 120029 only logs and keeps polling; 120024 and 120022 flag the device as added
                // elsewhere and post the duplicate status, ending the loop after this pass; 120020
                // is treated like a successful probe; other codes are logged.
                switch (ezcode) {
                    case 120029:
                        LogUtils.e(TAG, "设备已经被自己添加，但是不在线，等待入网...");
                        break;
                    case 120024:
                    case 120022:
                        LogUtils.e(TAG, "设备已经被别的萤石账号添加");
                        isAddedByOther.set(true);
                        changeStatus(STATUS_BIND_DUPLICATE, getString(R.string.camera_binded_other));
                        break;
                    case 120020:
                        onWifiConnectSuccess(getString(R.string.camera_binded_self));
                        break;
                    default:
                        LogUtils.e(TAG, "" + mEZProbeDeviceInfo.getBaseException().getErrorCode());
                        break;
                }

                // Runs after every failed probe but notifies only once: the first failed probe
                // wakes the config task, which starts Wi-Fi config, and later failures just sleep.
                needConfigWifi();
                sleep();
            }

        }

        private void needConfigWifi() {
            if (!isNeedConfigWifi) {
                isNeedConfigWifi = true;
                notifyBindTask();
            }
        }

        private void sleep() {
            try {
                Thread.sleep(1888);// 1.888
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Views are looked up here before onCreate sets text and listeners on them.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        tipTv = (TextView) findViewById(R.id.connect_tip);
        leftTimeTv = (TextView) findViewById(R.id.bind_left_time);
        bindProgress = (RoundProgressBar) findViewById(R.id.bind_progress);
        bindLayout = (RelativeLayout) findViewById(R.id.bind_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsFinish = false;
        setContentView(R.layout.connect_bind_device_activity);

        initView();
        tipTv.setText(getResources().getString(R.string.connect_tip));

        // All parameters arrive in the "bd" bundle; without it the screen toasts a parameter error
        // and closes.
        Bundle data = getIntent().getBundleExtra("bd");
        if (data == null) {
            MyToast.makeText(getResources().getString(R.string.camera_param_error), true, true).show();
            finish();
            return;
        }

        deviceSerial = data.getString("serial");
        deviceVerify = data.getString("verify");
        getSSID = data.getString("SSID");
        pwd = data.getString("PWD");
        deviceType = data.getString("type");

        // The toast names the Wi-Fi error whenever SSID is empty, else the code error, so a
        // missing serial together with a missing SSID shows the Wi-Fi message.
        if (TextUtils.isEmpty(deviceSerial)
                || TextUtils.isEmpty(deviceVerify)
                || TextUtils.isEmpty(getSSID)) {
            Toast.makeText(
                    this,
                    TextUtils.isEmpty(getSSID) ? getString(R.string.camera_wifi_error)
                            : getString(R.string.camera_code_error),
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        bindProgress.setRoundWidth(8);


        back.setOnClickListener(listener);


        new IntentFilter().addAction("android.net.wifi.STATE_CHANGE");

        // Pool, SDK instance and handler must exist before quickConfig, which submits tasks and
        // posts statuses through them.
        threads = Executors.newCachedThreadPool();
        mEZOpenSDK = EZOpenSDK.getInstance();
        mStatusHandler = new Handler(this);

        quickConfig();
    }


    /**
     * Back arrow asks for confirmation: finishListener exits, cancelListener stays.
     */
    private OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            IppDialogFactory.getInstance().showCustomDialog(
                    ConnectYsCameraActivity.this,
                    getString(R.string.camera_binding_exit),
                    getString(R.string.exit),
                    getString(R.string.cancel),
                    "#F46747", "#999999",
                    finishListener,
                    cancelListener
            );
        }
    };

    /**
     * Offered for the "3010" bind reply: returns to ConnectGuideActivity2, then opens
     * ResetActivity on top.
     */
    OnSingleClickListener resetListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
            IppDialogFactory.getInstance().dismissDialog();
            startActivity(new Intent().setClass(ConnectYsCameraActivity.this, ResetActivity.class));
        }
    };

    /**
     * Exit path: cancels the countdown so onFinish cannot post OVERTIME, then pops back to
     * ConnectGuideActivity2.
     */
    OnSingleClickListener finishListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            IppDialogFactory.getInstance().dismissDialog();
            if (mWifiOvertimeTaskTimer != null) {
                mWifiOvertimeTaskTimer.cancel();
            }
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
    protected void onDestroy() {
        super.onDestroy();
        // Setting the flag before notifying makes a config task still in its first wait return;
        // one in its second wait returns because success is unset. shutdown lets running tasks
        // finish but accepts no new ones.
        mIsFinish = true;
        if (mWifiOvertimeTaskTimer != null) {
            mWifiOvertimeTaskTimer.cancel();
        }
        notifyBindTask();
        if (threads != null) {
            threads.shutdown();
        }
    }


    private void quickConfig() { //启动定时任务
        int ms = 1000;
        // Ticks every second for 120 s; it is started before the workers so they can cancel it.
        mWifiOvertimeTaskTimer = new CountDownTimer(MAX_OVERTIME_SEC * ms, ms) {


            @Override
            public void onTick(long millisUntilFinished) {
                // Maps remaining ms to 0–100: 120000/120/10 = 100, 60000 gives 50, 1000 gives 0;
                // the label shows 60000/1000 = 60 seconds.
                int progress = (int) ((millisUntilFinished / MAX_OVERTIME_SEC / 10));
                bindProgress.setProgress(progress);
                leftTimeTv.setText("" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // The SDK stop runs on the pool, off the UI thread, while OVERTIME makes
                // handleMessage wake the config task and leave the screen.
                threads.submit(new Runnable() {
                    @Override
                    public void run() {
                        mEZOpenSDK.stopConfigWiFi();
                    }
                });
                changeStatus(STATUS_OVERTIME, getString(R.string.camera_bind_timeout));
            }
        }.start();


        // The config task is queued first but blocks until the probe task or a status message
        // notifies it.
        threads.execute(mQuickCfgTask);
        threads.execute(mProbQueryTask);
        bindLayout.setVisibility(View.VISIBLE);
    }


    private void onWifiConnectSuccess(String result) {
        // compareAndSet lets only the first success, from either a clean probe or code 120020,
        // post WIFI_SUCCESS; repeats are just logged.
        if (isWifiCfgSuccess.compareAndSet(false, true)) {
            changeStatus(STATUS_WIFI_SUCCESS, result);
            Log.e(TAG, result);
        } else {
            LogUtils.e(TAG, "onWifiConnectSuccess: 已经发送连接成功通知了 " + result);
        }
    }

    private void changeStatus(int what, String msg) {
        // Posts what and msg to mStatusHandler, so worker threads hand UI work to handleMessage.
        Message.obtain(mStatusHandler, what, msg).sendToTarget();
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Messages still queued after onDestroy are dropped.
        if (mIsFinish) {
            return false;
        }
        Log.e(TAG, "handleMessage what:" + msg.what);
        switch (msg.what) {
            // WIFI_FAIL and OVERTIME first wake the config task, then fall through to the shared
            // failure path: toast msg.obj, cancel the timer, pop to ConnectGuideActivity2.
            case STATUS_WIFI_FAIL:
            case STATUS_OVERTIME:
                notifyBindTask(); // 唤醒挂起的绑定任务
            case STATUS_BIND_FAIL: {
                Log.e(TAG, msg.obj.toString());
                MyToast.makeText(msg.obj.toString(), true, true).show();
                mWifiOvertimeTaskTimer.cancel();
                ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
            }
            break;
            // Wakes the config task so it leaves its wait and binds.
            case STATUS_WIFI_SUCCESS:
                notifyBindTask();
                break;

            // Both buttons run finishListener, so either choice ends the flow.
            case STATUS_BIND_DUPLICATE:
                IppDialogFactory.getInstance().showCustomDialog(
                        this,
                        getString(R.string.camera_binded),
                        getString(R.string.confirm),
                        getString(R.string.exit),
                        "#F46747", "#999999",
                        finishListener,
                        finishListener
                );
                break;
        }
        return false;
    }

    private void notifyBindTask() {
        // Setting the flag under the same lock the task waits on means a notify sent before its
        // first wait still lets it pass.
        synchronized (mQuickCfgTask) {
            isBindTaskNotified = true;
            mQuickCfgTask.notifyAll();
        }
    }


    @Override
    protected void onHttpRequestSuccess(HttpRequestTask data) {
        super.onHttpRequestSuccess(data);
        // Only the bind reply is handled here; other events go to the base class alone.
        if (data.getEvent() == SystemConfig.DeviceEvent.BindDevice) {
            mWifiOvertimeTaskTimer.cancel();
            ConnectCameraModel model = (ConnectCameraModel) data.getData();
            // On success, deviceVerify is stored in the shared cache keyed by serial,
            // ConfigerWiFiDoneActivity opens with sn and deviceType, this screen finishes, and the
            // scenario is reported on the pool.
            if (SystemConfig.HTTP_REQUEST_SUC_STR.equals(model.getCode())) {
                LogUtils.e(TAG, "绑定摄像头成功" + model.getMsg());
                Toast.makeText(this, R.string.camera_bind_success, Toast.LENGTH_SHORT).show();
                SharedCache.putString(this, "camera_shared_file", "camera_verify_code_" + deviceSerial, deviceVerify);
                startActivity(new Intent()
                        .setClass(ConnectYsCameraActivity.this, ConfigerWiFiDoneActivity.class)
                        .putExtra("sn", deviceSerial)
                        .putExtra("deviceType", deviceType)
                );
                finish();
                threads.submit(new Runnable() {
                    @Override
                    public void run() {
                        MobileAgent.appScenario(ConnectYsCameraActivity.this, "绑定摄像头", "成功绑定摄像头", JSONObject.toJSONString(deviceSerial));
                    }
                });
            } else {
                // Any other code is reported as already bound and the flow returns to
                // ConnectGuideActivity2.
                LogUtils.e(TAG, "绑定摄像头失败 reasonon  HttpRequestSuccess:" + model.getMsg());
                MyToast.makeText(getString(R.string.device_binded), true, true).show();
                backToFirstStep();
            }
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask data) {
        super.onHttpRequestFailed(data);
        if (data.getEvent() == SystemConfig.DeviceEvent.BindDevice) {
            // The countdown is cancelled before returning to the first step so onFinish cannot
            // post OVERTIME afterwards.
            mWifiOvertimeTaskTimer.cancel();
            LogUtils.e(TAG, "绑定摄像头失败 onHttpRequestFailed");
            backToFirstStep();
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask data) {
        if (data.getEvent() == SystemConfig.DeviceEvent.BindDevice) {
            mWifiOvertimeTaskTimer.cancel();
            ConnectCameraModel model = (ConnectCameraModel) data.getData();
            LogUtils.e(TAG, "绑定摄像头失败 error:" + model.getMsg());

            // Code "3010" shows a dialog with the phone from the reply, offering reset through
            // resetListener or done through finishListener; other codes toast and return to
            // ConnectGuideActivity2.
            if ("3010".equals(model.getCode())) {
                IppDialogFactory.getInstance().showCustomDialog(this, String.format(getString(R.string.camera_binding_dup_pre), model.getPhone()),
                        getString(R.string.reset_info),
                        getString(R.string.done),
                        "#F46747",
                        "#999999",
                        resetListener, finishListener
                );
            } else {
                LogUtils.e(TAG, "绑定摄像头失败 reasonon  /:" + model.getMsg());
                MyToast.makeText(getString(R.string.device_binded), true, true).show();
                backToFirstStep();
            }
            LogUtils.e(TAG, "如果出现了ANR，现在就恢复了。注意上面几句log，看看是不是SDK的输出内容");
        }
    }


    /**
     * Pops the activity stack back to ConnectGuideActivity2; shared by the bind-reply failure
     * paths.
     */
    private void backToFirstStep() {
        ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and shows the same exit dialog as the back arrow, so the key
        // never finishes the screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            IppDialogFactory.getInstance().showCustomDialog(this, getString(R.string.camera_binding_exit),
                    getString(R.string.exit),
                    getString(R.string.cancel),
                    "#F46747", "#999999",
                    finishListener,
                    cancelListener);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
