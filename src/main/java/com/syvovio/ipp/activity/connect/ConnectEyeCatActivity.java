/*
 * Drives the last step of adding a cat-eye camera under a 120-second countdown. It waits for the
 * device to come online through an EZOpenSDK probe, then asks the app server to bind the device to
 * the current account. Two tasks run on a thread pool: a probe loop calls probeDeviceInfo about
 * every 1.9 seconds, and a bind task blocks on its own monitor until notifyBindTask releases it.
 * The timer and the probe loop post status codes to mStatusHandler, which handles them on the main
 * thread. The HTTP callbacks for the bind request stop the timer and then either open the done
 * screen or return to the guide screen.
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
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.loopj.android.MobileAgent;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.SharedCache;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp.widget.RoundProgressBar;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class ConnectEyeCatActivity extends BaseAppCompatActivity implements Handler.Callback {
    public static final String TAG = "ConnectEyeCatActivity";
    private EZOpenSDK mEZOpenSDK;
    private TextView tipTv;
    private RelativeLayout bindLayout;
    private ImageView back;
    private TextView leftTimeTv;

    private String deviceSerial;
    private String deviceVerify;
    private boolean mIsFinish = false;
    private boolean mCfgReleased = false; // the bind task has been woken once
    private RoundProgressBar bindProgress;
    /**
     * Length of the countdown in seconds; also used to turn the remaining milliseconds into a
     * progress value from 0 to 100.
     */
    private static final int MAX_OVERTIME_SEC = 120;
    private CountDownTimer mWifiOvertimeTaskTimer;   // 萤石绑定超时
    private ExecutorService threads;
    private Handler mStatusHandler;
    /**
     * Message codes for mStatusHandler; changeStatus sends them with a text as msg.obj, which
     * handleMessage shows for the failure codes.
     */
    private final int STATUS_WIFI_FAIL = 1020;
    private final int STATUS_WIFI_SUCCESS = 1021;
    private final int STATUS_BIND_FAIL = 1030;
    private final int STATUS_BIND_SUCCESS = 1031;
    private final int STATUS_BIND_DUPLICATE = 1060;
    private final int STATUS_OVERTIME = 1040;

    /**
     * Shared by the probe thread, the bind thread and the main thread; isWifiCfgSuccess turns true
     * once, when the device is first seen online, and isAddedByOther stops both the probe loop and
     * the bind.
     */
    private AtomicBoolean isWifiCfgSuccess = new AtomicBoolean(false);
    private AtomicBoolean isAddedByOther = new AtomicBoolean(false);

    @Override
    public void initView() {
        back = (ImageView) findViewById(R.id.back);
        tipTv = (TextView) findViewById(R.id.connect_tip);
        leftTimeTv = (TextView) findViewById(R.id.bind_left_time);
        bindProgress = (RoundProgressBar) findViewById(R.id.bind_progress);
        bindLayout = (RelativeLayout) findViewById(R.id.bind_layout);
        tipTv.setText(getResources().getString(R.string.connect_tip));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.connect_bind_device_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both extras are required; if either is null or empty, a toast is shown and the activity
        // finishes.
        deviceSerial = getIntent().getStringExtra("serial");
        deviceVerify = getIntent().getStringExtra("verify");
        if (TextUtils.isEmpty(deviceSerial) || TextUtils.isEmpty(deviceVerify)) {
            MyToast.makeText(getString(R.string.camera_param_error),true,true).show();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsFinish = false;
        // bindProgress and back are used right after super.onCreate, so the views must already be
        // looked up by then.
        bindProgress.setRoundWidth(8);
        back.setOnClickListener(listener);
        new IntentFilter().addAction("android.net.wifi.STATE_CHANGE");
        // A cached pool gives each task its own thread, so the bind task can block for the whole
        // countdown while the probe loop keeps running.
        threads = Executors.newCachedThreadPool();
        mEZOpenSDK = EZOpenSDK.getInstance();
        mStatusHandler = new Handler(this);
        quickConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsFinish = true;
        // Cancelling the timer stops further ticks and the overtime message; notifyBindTask wakes
        // the bind task from either wait, and because mIsFinish is already true it ends without
        // binding. shutdown accepts no new tasks, and the probe loop exits the next time it checks
        // mIsFinish.
        mWifiOvertimeTaskTimer.cancel();
        notifyBindTask();
        threads.shutdown();
    }

    private void quickConfig() {
        mWifiOvertimeTaskTimer = new CountDownTimer(MAX_OVERTIME_SEC * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Dividing the remaining milliseconds by 1200 gives a percentage: 120 000 ms left
                // gives 100, 60 000 gives 50, and 1 000 gives 0 through integer division.
                bindProgress.setProgress((int) (millisUntilFinished / MAX_OVERTIME_SEC / 10));
                leftTimeTv.setText("" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // On timeout, handleMessage wakes the bind task, shows this text and returns to
                // the guide screen.
                changeStatus(STATUS_OVERTIME, getString(R.string.camera_bind_timeout));
            }
        }.start();

        threads.execute(mQuickCfgTask);
        threads.execute(mProbQueryTask);
        bindLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Returns the last three characters of the serial, the whole serial if it is shorter than
     * three, or an empty string for null or empty input; for example, "AB" stays "AB". Used as the
     * suffix of the default nickname.
     */
    private String getLast5String(String deviceSerial) {
        if (null == deviceSerial || TextUtils.isEmpty(deviceSerial)) {
            return "";
        }
        if (deviceSerial.length() < 3) {
            return deviceSerial;
        } else {
            return deviceSerial.substring(deviceSerial.length() - 3);
        }
    }

    /**
     * WiFi配置成功
     *
     * @param msg 提示信息
     */
    private void onWifiConnectSuccess(String msg) {
        // compareAndSet lets only the first caller post STATUS_WIFI_SUCCESS when more than one
        // probe path reports success; later calls only log.
        if (isWifiCfgSuccess.compareAndSet(false, true)) {
            changeStatus(STATUS_WIFI_SUCCESS, msg);
            Log.e(TAG, msg);
        } else {
            LogUtils.e(TAG, "onWifiConnectSuccess: 已经发送连接成功通知了 " + msg);
        }
    }

    private void changeStatus(int statusCode, String msg) {
        // The handler was created on the main thread in onCreate, so background tasks can report
        // through this method and handleMessage still runs on that thread.
        Message.obtain(mStatusHandler, statusCode, msg).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive after onDestroy are dropped.
        if (mIsFinish) {
            return false;
        }
        Log.e(TAG, "handleMessage what:" + msg.what);
        switch (msg.what) {
            case STATUS_BIND_SUCCESS:
                break;
            // Overtime and Wi-Fi failure release the bind task and then fall through into the
            // bind-failure branch, so all three codes show the text, stop the countdown and return
            // to the guide screen.
            case STATUS_OVERTIME:
            case STATUS_WIFI_FAIL:
                notifyBindTask();
            case STATUS_BIND_FAIL:
                Log.e(TAG, msg.obj.toString());
                MyToast.makeText(msg.obj.toString(),true,true).show();
                mWifiOvertimeTaskTimer.cancel();
                ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
                break;
            // This notify wakes the bind task, which then sees isWifiCfgSuccess set and sends the
            // server bind.
            case STATUS_WIFI_SUCCESS:
                notifyBindTask();
                break;
            // Both dialog buttons use finishListener, which stops the timer and returns to the
            // guide screen.
            case STATUS_BIND_DUPLICATE:
                IppDialogFactory.getInstance().showCustomDialog(this,
                        getString(R.string.camera_binded),
                        getString(R.string.confirm),getString(R.string.exit),"#F46747", "#999999",
                        finishListener, finishListener);
                break;
        }
        return false;
    }

    /**
     * 查询线程对象
     */
    private final Runnable mProbQueryTask = new Runnable() {
        // These are fields of the runnable, so they keep their values across loop passes;
        // isNeedConfigWifi makes only the first pass that does not break release the bind task.
        EZProbeDeviceInfoResult mEZProbeDeviceInfo = null;
        boolean isNeedConfigWifi = false;

        @Override
        public void run() {
            // Loops until the activity is finishing, the device is online, or the device is bound
            // to another account.
            while (!mIsFinish && !isWifiCfgSuccess.get() && !isAddedByOther.get()) {
                mEZProbeDeviceInfo = mEZOpenSDK.probeDeviceInfo(deviceSerial, "");
                // No exception means the device answered the probe, so Wi-Fi setup counts as done
                // and the loop ends at once.
                if (null == mEZProbeDeviceInfo.getBaseException()) {
                    onWifiConnectSuccess("probeDeviceInfo: " + getString(R.string.camera_wifi_success));
                    break;
                }
                int errorCode = mEZProbeDeviceInfo.getBaseException().getErrorCode();
                // The breaks below leave only the switch. On 120020 the pass still runs
                // needConfigWifi and sleep, then the loop stops because isWifiCfgSuccess is set.
                // On 120022 or 120024 it stops through isAddedByOther, and 120029 and other codes
                // keep polling.
                switch (errorCode) {
                    //已被自己添加
                    case 120020:
                        onWifiConnectSuccess(getString(R.string.camera_binded_self));
                        break;
                    case 120029:    // 表示该设备已被自己添加，但是不再线上，也需要配置
                        LogUtils.e(TAG, "设备已经被自己添加，但是不在线，等待入网...");
                        break;
                    //已被别人添加
                    case 120022:
                    case 120024:
                        LogUtils.e(TAG, "设备已经被别的萤石账号添加");
                        isAddedByOther.set(true);
                        changeStatus(STATUS_BIND_DUPLICATE, getString(R.string.camera_binded_other));
                        break;
                    default:
                        // a toast is made on the main thread (this is the probe's own thread)
                        final String failed = "Request failed = " + mEZProbeDeviceInfo.getBaseException().getErrorCode();
                        runOnUiThread(() -> showToast(failed));
                }
                // On the first pass that does not break, this moves the bind task past its first
                // wait and into waiting for the Wi-Fi outcome.
                needConfigWifi();
                sleep();
            }
        }

        private void needConfigWifi() {
            if (!isNeedConfigWifi) {
                isNeedConfigWifi = true;
                ConnectEyeCatActivity.this.notifyBindTask();
            }
        }

        private void sleep() {
            try {
                // An interrupt only cuts this sleep short; the loop condition is checked again
                // either way.
                Thread.sleep(1888L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The bind runs after two waits: first until it is released, then, if the device is not online
     * yet, until a second notify. It sends the bind request only when isWifiCfgSuccess is set and
     * the device is not bound to another account.
     */
    private final Runnable mQuickCfgTask = new Runnable() {
        @Override
        public void run() {
            // Inside this anonymous class, this is mQuickCfgTask itself, the same object that
            // notifyBindTask locks and notifies.
            synchronized (this) {
                try {
                    // The first notify is sent either by the probe task's first failed probe or by
                    // the Wi-Fi success path, or by onDestroy; one sent before this wait is kept.
                    while (!mCfgReleased) wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // If the device came online before the release, the second wait is skipped.
            if (!isWifiCfgSuccess.get()) {
                LogUtils.e(TAG, "开始Wifi配置...");
                synchronized (this) {
                    // This check is repeated while holding the lock: notifyBindTask needs the same
                    // lock, so a notify that follows a later success can only arrive once wait has
                    // released the lock.
                    if (!isWifiCfgSuccess.get()) {
                        LogUtils.e(TAG, "等待Wifi配置中...");
                        try {
                            // Skipped when the activity is finishing, so the task goes straight to
                            // the failure check below and returns.
                            if (!mIsFinish) wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Reached when overtime, Wi-Fi failure or onDestroy woke the task instead
                        // of a success: the countdown stops and the task ends without binding.
                        if (!isWifiCfgSuccess.get()) {
                            mWifiOvertimeTaskTimer.cancel();
                            return;// 失败
                        }
                    }
                }
                LogUtils.e(TAG, "Wifi配置成功...");
            } else {
                LogUtils.e(TAG, "网络连接正常，不需要配置");
            }

            // Even with the device online, binding is skipped if the probe found it bound to
            // another account.
            if (isAddedByOther.get()) {
                return;// 设备已被别的账号添加，不能再用当前账户去绑定
            }

            LogUtils.e(TAG, "开始绑定摄像头...");
            // The bind uses the current user's id, the serial, the verify code and a nickname made
            // of the cat-eye label plus the serial's last three characters; the onHttpRequest
            // callbacks for BindDevice handle the reply.
            String userId = AccountUtils.getInstance().getUserID(ConnectEyeCatActivity.this);
            CameraIO data = new CameraIO();
            data.setNickname(getString(R.string.cateye) + getLast5String(deviceSerial));
            ConnectController.getInstance().bindCamera(userId, deviceSerial, deviceVerify,
                    SystemConfig.DeviceEvent.BindDevice, data);
        }
    };

    /**
     * mCfgReleased is set under the same lock before notifying, so a bind task that has not
     * reached its first wait sees the flag and never blocks there.
     */
    private void notifyBindTask() {
        synchronized (mQuickCfgTask) {
            mCfgReleased = true;
            mQuickCfgTask.notifyAll();
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask request) {
        super.onHttpRequestSuccess(request);

        // Only the bind request is handled here, and any reply stops the countdown before the
        // result code is checked.
        if (SystemConfig.DeviceEvent.BindDevice == request.getEvent()) {
            mWifiOvertimeTaskTimer.cancel();
            ConnectCameraModel model = (ConnectCameraModel) request.getData();
            if (SystemConfig.HTTP_REQUEST_SUC_STR.equals(model.getCode())) {
                LogUtils.e(TAG,"绑定摄像头成功"+model.getMsg());
                Toast.makeText(this, R.string.camera_bind_success, Toast.LENGTH_SHORT).show();
                // Stores the verify code under a per-serial key, "camera_verify_code_" plus the
                // serial, in the camera_shared_file store.
                SharedCache.putString(this, "camera_shared_file",
                        "camera_verify_code_" + deviceSerial, deviceVerify);
                startActivity(new Intent().setClass(this, ConfigerWiFiDoneActivity.class).putExtra
                        ("sn", deviceSerial).putExtra("deviceType", "SMH01_YSCATEYE"));
                finish();
                // The analytics call runs on the pool, not on the calling thread.
                threads.submit(new Runnable() {
                    @Override
                    public void run() {
                        MobileAgent.appScenario(ConnectEyeCatActivity.this,
                                "绑定摄像头","成功绑定摄像头", JSONObject.toJSONString(deviceSerial));
                    }
                });
            } else {
                LogUtils.e(TAG,"绑定摄像头失败 reason:"+model.getMsg());
                Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT).show();
                backToFirstStep();
            }
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask request) {
        super.onHttpRequestFailed(request);
        if (SystemConfig.DeviceEvent.BindDevice == request.getEvent()) {
            mWifiOvertimeTaskTimer.cancel();
            LogUtils.e(TAG,"绑定摄像头失败 onHttpRequestFailed");
            backToFirstStep();
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask request) {
        if (SystemConfig.DeviceEvent.BindDevice == request.getEvent()) {
            mWifiOvertimeTaskTimer.cancel();
            ConnectCameraModel data = (ConnectCameraModel) request.getData();
            LogUtils.e(TAG,"绑定摄像头失败 error:"+data.getMsg());

            // Code 3010 opens a dialog that puts the reply's phone number into the text and offers
            // a reset or done; any other code shows the message and returns to the guide screen.
            if("3010".equals(data.getCode())){
                IppDialogFactory.getInstance().showCustomDialog(this,
                        String.format(getString(R.string.camera_binding_dup_pre),data.getPhone()),getString(R.string.reset_info), getString
                        (R.string.done),"#F46747", "#999999",resetListener,finishListener);
            } else {
                MyToast.makeText(data.msg, true, true).show();
                backToFirstStep();
            }
            LogUtils.e(TAG,"如果出现了ANR，现在就恢复了。注意上面几句log，看看是不是SDK的输出内容");
        }
    }

    private void backToFirstStep() {
        // Returns to ConnectGuideActivity2 through ActivityStack; the three HTTP failure paths use
        // it.
        ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
    }

    /**
     * The back arrow asks for confirmation first: exit goes to finishListener, and cancel only
     * closes the dialog.
     */
    private OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            IppDialogFactory.getInstance().showCustomDialog(ConnectEyeCatActivity.this,
                    getString(R.string.camera_binding_exit),
                    getString(R.string.exit), getString(R.string.cancel),"#F46747", "#999999",
                    finishListener, cancelListener);

        }
    };

    OnSingleClickListener resetListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            // Returns to the guide screen first, then opens ResetActivity on top of it.
            ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
            IppDialogFactory.getInstance().dismissDialog();
            startActivity(new Intent().setClass(ConnectEyeCatActivity.this, ResetActivity.class));
        }
    };

    OnSingleClickListener finishListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            IppDialogFactory.getInstance().dismissDialog();
            // Stopping the timer here keeps its overtime message from firing after the user has
            // already chosen to leave.
            if (mWifiOvertimeTaskTimer != null) {
                mWifiOvertimeTaskTimer.cancel();
            }
            ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
        }
    };

    OnSingleClickListener cancelListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            IppDialogFactory.getInstance().dismissDialog();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so that it only opens the same exit dialog as the back arrow;
        // other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            IppDialogFactory.getInstance().showCustomDialog(this,
                    getString(R.string.camera_binding_exit),
                    getString(R.string.exit),getString(R.string.cancel),"#F46747", "#999999",
                    finishListener, cancelListener);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
