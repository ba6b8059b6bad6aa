/*
 * Binds a cloud camera found by serial number to the user's account, first getting it onto Wi-Fi
 * if needed. onCreate reads the serial, verify code, device type and Wi-Fi credentials, starts a
 * 90-second timeout, and probes the device on a worker thread. The probe result is posted on
 * RxBus, and the main-thread subscriber either binds at once or starts smart and/or AP Wi-Fi
 * configuration. A configuration success starts a thread that polls until the device is online and
 * then binds. The bind result arrives in the HTTP callbacks, which open the done screen or pop
 * back to ConnectGuideActivity2.
 */
package com.syvovio.ipp.activity.connect.ysconnect;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.model.CameraIO;
import com.syvovio.ipp.activity.cmm.CMMDatas;
import com.syvovio.ipp.activity.connect.ConfigerWiFiDoneActivity;
import com.syvovio.ipp.activity.connect.ConnectController;
import com.syvovio.ipp.activity.connect.ConnectGuideActivity2;
import com.syvovio.ipp.activity.connect.ResetActivity;
import com.syvovio.ipp.activity.connect.data.ConnectCameraModel;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.loopj.android.MobileAgent;
import com.syvovio.ipp.rxbus.MsgEvent;
import com.syvovio.ipp.rxbus.RxBus;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.SharedCache;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp.widget.RoundProgressBar;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LocalValidate;
import com.videogo.util.LogUtil;
import com.videogo.wificonfig.APWifiConfig;
import com.videogo.wificonfig.ConfigWifiErrorEnum;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 萤石摄像头序列号查找页面
 */
public class SeriesNumSearchActivity extends BaseActivity {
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
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.linker_bind_progress)
    RoundProgressBar linkerBindProgress;
    @BindView(R.id.linker_bind_left_time)
    TextView linkerBindLeftTime;
    @BindView(R.id.linker_bind_rl)
    RelativeLayout linkerBindRl;

    /**
     * Set to null when it fires or in onDestroy, so every later cancel checks for null first.
     */
    private CountDownTimer mWifiOvertimeTaskTimer;
    /**
     * Cached pool used for the timeout cleanup and the analytics call; shut down in onDestroy.
     */
    private ExecutorService threads;
    /**
     * Either SMH01_YSCATEYE or Type_ysCamera, derived from the device type in init; it picks the
     * nickname prefix and is passed on as deviceType.
     */
    private String ysDevType;
    /**
     * Loop flag shared by the polling thread and onDestroy; clearing it ends
     * checkDeviceOnlineStatusCyclically after its current sleep.
     */
    private boolean isNeedCheckDeviceOnlineAgain = false;

    public static final String BUNDLE_TYPE = "type";

    /**
     * Prepended to both the serial and the verify code for the last two string arguments of the AP
     * configuration call.
     */
    private static final String CONFIG_WIFI_PREFIX = "EZVIZ_";


    private LocalValidate mLocalValidate = null;
    private String mSerialNoStr = "";
    private Bundle mBundle;
    private String mPassword;
    private String mSSID, mDeviceType;

    /**
     * Shared by the smart-config and AP-config success paths, so only the first success of either
     * starts a polling thread.
     */
    private boolean isWifiConnected = false;
    private String mVerifyCode = null;


    private LocalInfo mLocalInfo = null;
    /**
     * Written by the probe thread and read on the main thread when event 10016 arrives, to choose
     * the configuration modes.
     */
    private EZProbeDeviceInfoResult mEZProbeDeviceInfo = null;

    private static final String TAG = "SeriesNumSearchActivity";
    private boolean isWifi = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_linker);
        ButterKnife.bind(this);
        threads = Executors.newCachedThreadPool();
        // init must run first, because searchCameraBySN reads the serial and device type that it
        // fills in; init also starts the 90-second timeout.
        init();
        searchCameraBySN();
        initRxBus();
    }


    private void init() {
        connectTime();
        mLocalValidate = new LocalValidate();
        // If the bundle under "bd" is absent, the serial and credentials keep their initial values
        // and ysDevType stays null.
        mBundle = getIntent().getBundleExtra("bd");
        if (mBundle != null) {
            mSerialNoStr = mBundle.getString("serial");
            mVerifyCode = mBundle.getString("verify");
            // Stores the serial/verify-code pair in the CMMDatas singleton for use outside this
            // screen.
            CMMDatas.getInstance().setYsverify(mSerialNoStr, mVerifyCode);
            mDeviceType = mBundle.getString(BUNDLE_TYPE);
            // A type such as "CS-DP1..." gives SMH01_YSCATEYE and so the cateye nickname; any
            // other type gives Type_ysCamera.
            if (mDeviceType.contains("CS-DP1")) {
                ysDevType = "SMH01_YSCATEYE";
            } else {
                ysDevType = "Type_ysCamera";
            }
            mPassword = mBundle.getString("mPassword");
            mSSID = mBundle.getString("mSSID");
        }
        LogUtil.debugLog(TAG, "mSerialNoStr = " + mSerialNoStr + ",mVerifyCode = "
                + mVerifyCode + ",deviceType=" + mDeviceType);

        mLocalInfo = LocalInfo.getInstance();
    }

    /**
     * wifi配置超时判断时间
     */
    private void connectTime() {
        // Lasts 90 seconds with one-second ticks; onTick does nothing, so only onFinish matters.
        mWifiOvertimeTaskTimer = new CountDownTimer(90 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The stop and pop-back run on the pool thread rather than in onFinish itself.
                threads.submit(new Runnable() {
                    @Override
                    public void run() {
                        stopApConfig();
                        backToFirstStep();
                    }
                });
                // Marks the timeout as used up, so later cancel calls skip it.
                mWifiOvertimeTaskTimer = null;
            }
        };
        mWifiOvertimeTaskTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.debugLog(TAG, "onDestroy");
        if (mWifiOvertimeTaskTimer != null) {
            mWifiOvertimeTaskTimer.cancel();
            mWifiOvertimeTaskTimer = null;
        }
        // The pool is shut down before the configuration sessions are stopped; stopApConfig ends
        // both the AP session and the smart session.
        threads.shutdown();
        stopApConfig();
        // Ends the online polling after its current sleep.
        isNeedCheckDeviceOnlineAgain = false;
    }

    /**
     * 流程开始
     */
    public void searchCameraBySN() {
        try {
            // An invalid serial only logs and returns, so the screen waits until the timeout pops
            // it back.
            mLocalValidate.localValidatSerialNo(mSerialNoStr);
        } catch (BaseException e) {
            LogUtil.errorLog(TAG,
                    "searchCameraBySN-> local validate serial no fail, errCode:"
                            + e.getErrorCode());
            return;
        }

        // With no network, nothing is probed and the 90-second timeout alone leaves the screen.
        if (!ConnectionDetector.isNetworkAvailable(SeriesNumSearchActivity.this)) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // The blocking probe runs off the main thread; each outcome becomes an RxBus event
                // with request 10015, 10016, 10017 or 10018, carrying the error code for 10017 and
                // 10018.
                mEZProbeDeviceInfo = EZOpenSDK.getInstance().probeDeviceInfo(mSerialNoStr, mDeviceType);
                //探测成功
                if (mEZProbeDeviceInfo.getBaseException() == null) {
                    RxBus.getInstance().post(new MsgEvent<>(10015, 0, ""));
                    //设备已在线，将错误码传出
                } else if (mEZProbeDeviceInfo.getBaseException().getErrorCode() == 120020) {
                    int errorCode = mEZProbeDeviceInfo.getBaseException().getErrorCode();
                    RxBus.getInstance().post(new MsgEvent<>(10017, errorCode, ""));
                    //探测失败 和 不支持配网
                } else if (mEZProbeDeviceInfo.getBaseException().getErrorCode() == 120029 ||
                        mEZProbeDeviceInfo.getBaseException().getErrorCode() == 120023 ||
                        mEZProbeDeviceInfo.getBaseException().getErrorCode() == 120002) {
                    RxBus.getInstance().post(new MsgEvent<>(10016, 0, ""));
                    //探测失败，将错误码传出
                } else if (mEZProbeDeviceInfo.getBaseException().getErrorCode() == 120022 ||
                        mEZProbeDeviceInfo.getBaseException().getErrorCode() == 120024) {
                    int errorCode = mEZProbeDeviceInfo.getBaseException().getErrorCode();
                    RxBus.getInstance().post(new MsgEvent<>(10018, errorCode, ""));
                    //其他错误，提示错误码
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For any other error code only a toast is shown and no event is
                            // posted, so the timeout ends the flow.
                            showToast("Request failed = " + mEZProbeDeviceInfo.getBaseException().getErrorCode());
                        }
                    });
                }
            }

        }.start();
    }

    private void initRxBus() {
        // observeOn moves handling to the main thread, so the SDK configuration calls and addYsDev
        // below run there.
        addRxDestroy(RxBus.getInstance().register(MsgEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MsgEvent>() {
            @Override
            public void accept(@NonNull MsgEvent msgEvent) throws Exception {
                //探测成功
                if (msgEvent.getRequest() == 10015) {
                    // The timeout is not cancelled here; the bind-result callbacks cancel it
                    // instead.
                    addYsDev();
                    //探测设备失败，或者不支持设备
                } else if (msgEvent.getRequest() == 10016) {
                    // The two checks are independent: a device reporting supportWifi 3 and
                    // supportAP 2 gets both smart and AP configuration started. Other values start
                    // neither, leaving the timeout to end the flow.
                    if (mEZProbeDeviceInfo != null && mEZProbeDeviceInfo.getEZProbeDeviceInfo() != null) {
                        if (mEZProbeDeviceInfo.getEZProbeDeviceInfo().getSupportWifi() == 3) {
                            //开始一键配网
                            EZOpenSDK.getInstance().stopConfigWiFi();
                            EZOpenSDK.getInstance().startConfigWifi(SeriesNumSearchActivity.this, mSerialNoStr, mSSID, mPassword, EZConstants.EZWiFiConfigMode.EZWiFiConfigSmart, mEZStartConfigWifiCallback);
                        }
                        if (mEZProbeDeviceInfo.getEZProbeDeviceInfo().getSupportAP() == 2) {
                            //支持热点配网
                            getWindow().getDecorView().post(new Runnable() {
                                @Override
                                public void run() {
                                    startApConfig();
                                }
                            });
                        }
                    }
                    //停止超时计时，直接绑定
                } else if (msgEvent.getRequest() == 10017) {
                    // Codes 120022 and 120024 (event 10018) lead to the same direct bind as
                    // 120020.
                    if (mWifiOvertimeTaskTimer != null) {
                        mWifiOvertimeTaskTimer.cancel();
                    }
                    addYsDev();
                    //停止超时计时，直接绑定
                } else if (msgEvent.getRequest() == 10018) {
                    if (mWifiOvertimeTaskTimer != null) {
                        mWifiOvertimeTaskTimer.cancel();
                    }
                    addYsDev();
                }
            }
        }));
    }

    /**
     * Used for the reset button of the duplicate-binding dialog; it opens ResetActivity without
     * leaving this screen.
     */
    OnSingleClickListener resetListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            IppDialogFactory.getInstance().dismissDialog();
            Intent intent = new Intent();
            intent.setClass(SeriesNumSearchActivity.this, ResetActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Exit path shared by the back confirmation and the duplicate-binding dialog; it stops the
     * timeout and pops the stack to ConnectGuideActivity2.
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

    @OnClick({R.id.back, R.id.tv_re_connect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // The Exit button runs finishListener and Cancel only dismisses the dialog; the
                // same dialog is shown for the hardware back key.
                IppDialogFactory.getInstance().showCustomDialog(this, getString(R.string.camera_binding_exit),
                        getString(R.string.exit), getString(R.string.cancel), "#F46747",
                        "#999999", finishListener, cancelListener);
                break;

        }
    }

    /**
     * Only DEVICE_WIFI_CONNECTED acts; the connecting and registered statuses are ignored. The
     * callback is handed to the SDK in the 10016 handler.
     */
    EZOpenSDKListener.EZStartConfigWifiCallback mEZStartConfigWifiCallback = new EZOpenSDKListener.EZStartConfigWifiCallback() {
        @Override
        public void onStartConfigWifiCallback(final String deviceSerial, final EZConstants.EZWifiConfigStatus status) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (status == EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTING) {

                    } else if (status == EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTED) {
                        // The SDK may report CONNECTED more than once, and AP config may succeed
                        // too. The flag is never reset, so only the first report of either starts
                        // a polling thread.
                        if (isWifiConnected) {
                            LogUtil.i(TAG, "defiveFindHandler: receiver WIFI while isWifiConnected is true");
                            return;
                        }
                        isWifiConnected = true;
                        Log.e("SeriesNumSearchActivity", "connected to device");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Polls for 30 seconds at 5-second intervals on a worker thread.
                                // Binding or going back therefore happens off the main thread.
                                // A screen destroyed meanwhile neither binds nor goes back.
                                if (checkDeviceOnlineStatusCyclically(30 * 1000, 5 * 1000) && !isDestroyed()) {

                                    addYsDev();
                                } else if (!isDestroyed()) {

                                    backToFirstStep();
                                }
                            }
                        }).start();
                    } else if (status == EZConstants.EZWifiConfigStatus.DEVICE_PLATFORM_REGISTED) {

                    }
                }
            });
        }
    };

    /**
     * Posted to the decor view so the SDK call is made on the main thread.
     */
    private void startApConfig() {
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Takes the Wi-Fi SSID and password, the serial and verify code, and then the same
                // two values with the EZVIZ_ prefix.
                EZOpenSDK.getInstance().startAPConfigWifiWithSsid(mSSID, mPassword, mSerialNoStr, mVerifyCode, CONFIG_WIFI_PREFIX + mSerialNoStr, CONFIG_WIFI_PREFIX + mVerifyCode, true, new APWifiConfig.APConfigCallback() {
                    @Override
                    public void onSuccess() {
                        // Same guard and polling as the smart-config callback, so a success from
                        // both paths still gives one polling thread.
                        if (isWifiConnected) {
                            return;
                        }
                        isWifiConnected = true;
                        Log.e("SeriesNumSearchActivity", "connected to device");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (checkDeviceOnlineStatusCyclically(30 * 1000, 5 * 1000) && !isDestroyed()) {
                                    addYsDev();
                                } else if (!isDestroyed()) {

                                    backToFirstStep();
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onErrorNew(ConfigWifiErrorEnum errorEnum) {
                        // AP errors are only logged; no path moves on, so the 90-second timeout
                        // still decides.
                        Log.e("SeriesNumSearchActivity", errorEnum.code + "," + errorEnum.description);
                        if (errorEnum.code == ConfigWifiErrorEnum.CONFIG_TIMEOUT.code) {
                        }

                    }

                    @Override
                    public void OnError(int statusCode) {
                    }
                });

            }
        });

    }

    private void stopApConfig() {
        // Stops both the AP and the smart-config sessions, so it is safe to call whichever was
        // started.
        EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();
        EZOpenSDK.getInstance().stopConfigWiFi();
    }


    /**
     * May run on the main thread from RxBus or on a polling thread; it only builds the request and
     * starts the bind.
     */
    private void addYsDev() {
        LogUtils.e(TAG, "开始绑定摄像头...");
        String userID = AccountUtils.getInstance().getUserID(this);
        CameraIO deviceIO = new CameraIO();
        // The nickname is a localized prefix plus the last three serial characters, for example
        // the camera prefix plus "789" for serial "D123456789".
        if (ysDevType.equals("SMH01_YSCATEYE")) {
            deviceIO.setNickname(getString(R.string.cateye) + getLast5String(mSerialNoStr));
        } else {
            deviceIO.setNickname(getString(R.string.camera) + getLast5String(mSerialNoStr));
        }
        // The result comes back through the HTTP callbacks below, which act only on tasks whose
        // event is BindDevice.
        ConnectController.getInstance().bindCamera(userID, mSerialNoStr, mVerifyCode, SystemConfig.DeviceEvent.BindDevice, deviceIO);
    }

    /**
     * Returns the last three characters: "D123456789" gives "789", "AB" is returned whole, and
     * null or empty gives "".
     */
    private String getLast5String(String name) {
        if (name == null || TextUtils.isEmpty(name)) {
            return "";
        } else {
            if (name.length() < 3) {
                return name;
            } else {
                return name.substring(name.length() - 3);
            }
        }
    }

    /**
     * 绑定摄像头成功  失败 的回调
     *
     * @param task
     */
    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        // Only the bind event is handled here; other tasks go to the superclass alone.
        if (task.getEvent() == SystemConfig.DeviceEvent.BindDevice) {
            if (mWifiOvertimeTaskTimer != null) {
                mWifiOvertimeTaskTimer.cancel();
            }
            ConnectCameraModel model = (ConnectCameraModel) task.getData();
            // A response code other than HTTP_REQUEST_SUC_STR counts as a failed bind even though
            // the request succeeded.
            if (SystemConfig.HTTP_REQUEST_SUC_STR.equals(model.getCode())) {
                LogUtils.e(TAG, "绑定摄像头成功" + model.getMsg());
                Toast.makeText(this, R.string.camera_bind_success, Toast.LENGTH_SHORT).show();
                // Keeps the verify code under "camera_verify_code_" plus the serial in the
                // "camera_shared_file" cache.
                SharedCache.putString(this, "camera_shared_file", "camera_verify_code_" + mSerialNoStr, mVerifyCode);
                startActivity(new Intent().setClass(this, ConfigerWiFiDoneActivity.class).
                        putExtra("sn", mSerialNoStr).putExtra("deviceType", ysDevType));
                // finish is called before the analytics task is submitted; onDestroy runs later,
                // so the pool still accepts the task.
                finish();
                // 埋点：绑定摄像头成功
                threads.submit(new Runnable() {
                    @Override
                    public void run() {
                        MobileAgent.appScenario(SeriesNumSearchActivity.this, "绑定摄像头", "成功绑定摄像头", JSONObject.toJSONString(mSerialNoStr));

                    }
                });
            } else {
                LogUtils.e(TAG, "绑定摄像头失败 reasonon  HttpRequestSuccess:" + model.getMsg());
                MyToast.makeText(getString(R.string.device_binded), true, true).show();
                // The response message is only logged; the user sees the device_binded toast and
                // returns to the guide.
                backToFirstStep();
            }
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        super.onHttpRequestFailed(task);
        // A failed request cancels the timeout and goes straight back without a message.
        if (task.getEvent() == SystemConfig.DeviceEvent.BindDevice) {
            if (mWifiOvertimeTaskTimer != null) {
                mWifiOvertimeTaskTimer.cancel();
            }
            LogUtils.e(TAG, "绑定摄像头失败 onHttpRequestFailed");
            backToFirstStep();
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        if (task.getEvent() == SystemConfig.DeviceEvent.BindDevice) {
            if (mWifiOvertimeTaskTimer != null) {
                mWifiOvertimeTaskTimer.cancel();
            }
            ConnectCameraModel model = (ConnectCameraModel) task.getData();
            LogUtils.e(TAG, "绑定摄像头失败 error:" + model.getMsg());
            // Code 3010 shows a dialog with the phone number from the response; reset opens
            // ResetActivity and done runs finishListener. Any other code toasts and goes back.
            if ("3010".equals(model.getCode())) {
                IppDialogFactory.getInstance().showCustomDialog(this,
                        String.format(getString(R.string.camera_binding_dup_pre), model.getPhone()), getString(R.string.reset_info), getString(R.string.done),
                        "#F46747", "#999999", resetListener, finishListener);
            } else {
                LogUtils.e(TAG, "绑定摄像头失败 reasonon  /:" + model.getMsg());
                MyToast.makeText(getString(R.string.device_binded), true, true).show();
                backToFirstStep();
            }

            LogUtils.e(TAG, "如果出现了ANR，现在就恢复了。注意上面几句log，看看是不是SDK的输出内容");
        }
    }

    private void backToFirstStep() {
        // Pops every activity above ConnectGuideActivity2 off ActivityStack, closing this screen
        // too; it is called from the main thread and from worker threads.
        ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Shows the exit confirmation and consumes the key; the dialog decides whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            IppDialogFactory.getInstance().showCustomDialog(this, getString(R.string.camera_binding_exit),
                    getString(R.string.exit), getString(R.string.cancel), "#F46747",
                    "#999999", finishListener, cancelListener);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Polls the cloud until the device reports in, the attempts run out or the screen is destroyed,
     * sleeping between probes, so it blocks its thread for up to about 35 seconds and must run off
     * the main thread.
     * per_millisecond_polling must not be zero, because it is a divisor.
     */
    private boolean checkDeviceOnlineStatusCyclically(int per_millisecond, int per_millisecond_polling) {
        // AP configuration is stopped before polling, so the device is only probed, not configured
        // further.
        EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();
        isNeedCheckDeviceOnlineAgain = true;
        int count = 0;

        while (isNeedCheckDeviceOnlineAgain) {
            // Probes with a null device type, unlike the first probe in searchCameraBySN.
            EZProbeDeviceInfoResult result = EZOpenSDK.getInstance().probeDeviceInfo(mSerialNoStr, null);
            // No exception and error code 120020 both count as online, matching the direct-bind
            // cases of the first probe.
            if (result != null && (result.getBaseException() == null || result.getBaseException().getErrorCode() == 120020)) {
                Log.e(TAG, "device is online");
                isNeedCheckDeviceOnlineAgain = false;
                return true;
            } else {
                count++;
                // With 30000 and 5000 the limit is 6: after the seventh failed probe the count
                // becomes 7, the flag is cleared, and the loop ends after one more sleep.
                if (count > per_millisecond / per_millisecond_polling) {
                    isNeedCheckDeviceOnlineAgain = false;
                }
            }

            try {
                // The sleep follows every failed probe, including the last one. An interrupt is
                // only printed and does not end the loop.
                Thread.sleep(per_millisecond_polling);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
