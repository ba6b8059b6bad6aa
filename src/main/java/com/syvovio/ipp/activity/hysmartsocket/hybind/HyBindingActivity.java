/*
 * Pairs a smart socket with the account in three stages, showing a 180-second progress ring while
 * it runs. First it broadcasts the Wi-Fi credentials through DeviceConfigSDK until a device
 * answers. Then it calls DeLanSDK.bindDevice every 6 seconds until that succeeds. Last it
 * registers and binds the device on the device cloud, then opens a success or failure screen. Each
 * SDK callback only posts a code to mHandler, and the handler starts the next stage, so timer,
 * countDownTimer, mSmartDevice and devSn are shared by callbacks, handler and cancelTimer.
 */
package com.syvovio.ipp.activity.hysmartsocket.hybind;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp.widget.RoundProgressBar;
import com.syvovio.ipp2.device.manager.IPPDevice;
import com.idelan.BasicSDK.ConfigResponseDevice;
import com.idelan.BasicSDK.ResponseMethod;
import com.idelan.ConfigSDK.DeviceConfigSDK;
import com.idelan.DeLanSDK.DeLanSDK;
import com.idelan.bean.SmartAppliance;
import com.idelan.bean.SmartDevice;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HyBindingActivity extends BaseActivity {

    private final String TAG = HyBindingActivity.class.getSimpleName();
    private RoundProgressBar bindProgress;// 进度条
    private TextView leftTimeTv;// 剩余时间
    private ImageView backIv;// 返回按钮
    /**
     * Runs timerTask, but only after config succeeds. Every use checks for null, and the field is
     * set to null after cancel because a cancelled Timer cannot schedule again.
     */
    private Timer timer;
    private DeviceConfigSDK deviceConfigSDK;
    /**
     * The overall 180-second limit. It is set to null after cancel, so a later cancelTimer does
     * nothing and onFinish can no longer reach addFailed.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set by the config callback. bindDevice and the success screens read its devSerial, so they
     * assume config has already reported a device.
     */
    private SmartDevice mSmartDevice;
    /**
     * Stage codes posted to mHandler. They only need to be distinct within its handleMessage
     * chain.
     */
    private static final int BIND_TOHY_SUCCEED_MSG = 0x20;
    private static final int COUNT_FINISHED_MSG = 0x21;
    private static final int CONFIG_NET_SUCCEED_MSG = 0x22;
    private static final int REGISTER_FAILED_MSG = 0x23;
    private static final int REGISTER_SUCCEED_MSG = 0x24;
    private static final int BIND_TOCH_FAILED_MSG = 0x25;//绑定到长虹失败
    private static final int BIND_TOCH_SUCCEED_MSG = 0x26;//绑定到长虹成功
    private static final int ALREADY_BOUND_MSG = 0x27;
    private static final int ALREADY_BOUND_TOSELF_MSG = 0x28;
    private static final int ALREADY_BOUND_TOOTHER_MSG = 0x29;
    private DeLanSDK deLanSDK;
    /**
     * Failed bind callbacks left. Each failure takes one off, and at zero the bind stage ends with
     * COUNT_FINISHED_MSG.
     */
    private int countDown = 30;
    /**
     * Sent unchanged with every bindDevice call.
     */
    private String devPwd = "12345678";
    private String devName;//设备名称
    private String wifiSsid;
    private String wifiPwd;

    private SmartAppliance smartAppliance;

    /**
     * Stays null until config has stopped and the device answered, so addFailed reports only for a
     * device that was found.
     */
    private String devSn;
    private String devId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hy_binding_activity);
        backIv = (ImageView) findViewById(R.id.hy_binding_back);
        backIv.setOnClickListener(singleClickListener);
        leftTimeTv = (TextView) findViewById(R.id.hy_binding_left_time);
        bindProgress = (RoundProgressBar) findViewById(R.id.hy_binding_progress);
        initData();
        // The no-arg Handler is created on the main thread, so handleMessage runs on the UI
        // thread. SDK callbacks on other threads post codes here rather than touching views or
        // starting activities themselves.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == BIND_TOHY_SUCCEED_MSG) {

                    // bindDevice's success callback already cancelled the timer, so this usually
                    // finds null. The check keeps the step harmless either way.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    Log.d(TAG, "插座绑定到鸿雁平台成功，将设备注册到长虹设备云");
                    try {
                        AsynDeviceCloudInterface.getInstance().dev_register(devSn, "PRODUCT_KEY_PLACEHOLDER", devId, "abc", "00-00-00-00-00-00", new ResultCallBack() {
                            @Override
                            public void onResult(String s, DevUsrNetData devUsrNetData) {

                                // SUCCESS and ERR_CODE_08 both move on to cloud binding. The
                                // second is logged as the device already existing, so a device
                                // registered earlier is not treated as a failure.
                                if (devUsrNetData.getCode().equals(DeviceErr.SUCCESS.code) || devUsrNetData.getCode().equals(DeviceErr.ERR_CODE_08.code)) {
                                    if (devUsrNetData.getCode().equals(DeviceErr.SUCCESS.code)) {
                                        Log.d(TAG, "注册成功" + devUsrNetData.getCode());
                                    } else {
                                        Log.d(TAG, "设备已经存在" + devUsrNetData.getCode());
                                    }
                                    Message smsg = Message.obtain();
                                    smsg.what = REGISTER_SUCCEED_MSG;
                                    mHandler.sendMessage(smsg);
                                } else {
                                    Log.d(TAG, "注册失败：" + devUsrNetData.getCode());
                                    cancelTimer();
                                    Message msg = Message.obtain();
                                    msg.what = REGISTER_FAILED_MSG;
                                    mHandler.sendMessage(msg);
                                }
                            }
                        });
                    } catch (IPPUserException e) {
                        // If the call throws, the result is the same as a rejected registration:
                        // timers stop and the failure screen opens.
                        e.printStackTrace();
                        cancelTimer();
                        Message fmsg = Message.obtain();
                        fmsg.what = REGISTER_FAILED_MSG;
                        mHandler.sendMessage(fmsg);
                    }
                } else if (msg.what == COUNT_FINISHED_MSG) {
                    // Posted only after countDown bind failures ran out. bindDevice has already
                    // cancelled both timers.
                    Log.d(TAG, "计时结束，绑定失败：：" + msg.arg1);
                    cancelTimer();
                    Intent intent = new Intent();
                    intent.setClass(HyBindingActivity.this, HyBindFailedActivity.class);
                    startActivity(intent);
                } else if (msg.what == CONFIG_NET_SUCCEED_MSG) {
                    // Config is stopped first, and binding starts only in link_stop's success
                    // callback. If link_stop fails, binding never starts and only the 180-second
                    // countdown ends the flow.
                    deviceConfigSDK.link_stop(new ResponseMethod<Object>() {
                        @Override
                        public void success(int i, Object o) {
                            Log.d(TAG, "停止一键配网成功");
                            if (mSmartDevice != null) {
                                Log.d(TAG, "devSerial::" + mSmartDevice.devSerial);
                                devSn = mSmartDevice.devSerial;
                                // devSn and devId both take the device serial. They feed the
                                // registration and the report in addFailed.
                                devId = mSmartDevice.devSerial;
                                if (timer != null) {
                                    // The first bind attempt runs at once (delay 0), then one
                                    // every 6000 ms until success or cancel.
                                    timer.schedule(timerTask, 0, 6000);
                                }
                            }
                        }

                        @Override
                        public void failure(int i) {
                            Log.d(TAG, "停止一键配网失败");
                        }
                    });

                } else if (msg.what == REGISTER_FAILED_MSG) {
                    // Whoever posted this has already called cancelTimer, so this only opens the
                    // failure screen.
                    Log.d(TAG, "注册失败");
                    Intent intent = new Intent();
                    intent.setClass(HyBindingActivity.this, HyBindFailedActivity.class);
                    startActivity(intent);
                } else if (msg.what == REGISTER_SUCCEED_MSG) {
                    try {
                        // The result branches three ways: SUCCESS finishes, ERR_CODE_13 (already
                        // bound) goes to an ownership check, and any other code fails.
                        AsynDeviceCloudInterface.getInstance().bindlinker(devSn, "PRODUCT_KEY_PLACEHOLDER", "PRODUCT_KEY_PLACEHOLDER", "", new ResultCallBack() {
                            @Override
                            public void onResult(String s, DevUsrNetData devUsrNetData) {
                                if (devUsrNetData.getCode().equals(DeviceErr.SUCCESS.code)) {
                                    Log.d(TAG, "绑定到长虹设备云成功" + devUsrNetData.getCode());
                                    Message msg = Message.obtain();
                                    msg.what = BIND_TOCH_SUCCEED_MSG;
                                    mHandler.sendMessage(msg);
                                } else if (devUsrNetData.getCode().equals(DeviceErr.ERR_CODE_13.code)) {
                                    Log.d(TAG, "该设备已经被绑定" + devUsrNetData.getCode());
                                    Message msg = Message.obtain();
                                    msg.what = ALREADY_BOUND_MSG;
                                    mHandler.sendMessage(msg);
                                } else {
                                    Log.d(TAG, "绑定到长虹设备云失败" + devUsrNetData.getCode());
                                    Message msg = Message.obtain();
                                    msg.what = BIND_TOCH_FAILED_MSG;
                                    mHandler.sendMessage(msg);
                                }
                            }
                        });
                    } catch (IPPUserException e) {
                        // Only the stack trace is printed. No stage code is posted, so nothing
                        // moves on from here except the countdown.
                        e.printStackTrace();
                    }
                } else if (msg.what == BIND_TOCH_SUCCEED_MSG) {
                    // Stops everything before leaving. The serial and device name go to the
                    // success screen as extras.
                    cancelTimer();
                    Intent intent = new Intent();
                    intent.putExtra("devSn", mSmartDevice.devSerial);
                    intent.putExtra("devName", devName);
                    intent.setClass(HyBindingActivity.this, HyBindSucceedActivity.class);
                    startActivity(intent);
                } else if (msg.what == BIND_TOCH_FAILED_MSG) {
                    cancelTimer();
                    Intent intent = new Intent();
                    intent.setClass(HyBindingActivity.this, HyBindFailedActivity.class);
                    startActivity(intent);
                } else if (msg.what == ALREADY_BOUND_MSG) {
                    try {
                        // Fetches the devices bound to this account to decide whether the existing
                        // binding is ours. A non-success code counts as a bind failure.
                        AsynDeviceCloudInterface.getInstance().getBindDeviceList("0", "", new ResultCallBack() {
                            @Override
                            public void onResult(String s, DevUsrNetData devUsrNetData) {
                                Log.d(TAG, "获取绑定的设备列表结果：：" + devUsrNetData.getCode());
                                if (!devUsrNetData.getCode().equals(DeviceErr.SUCCESS.code)) {
                                    Message msg = Message.obtain();
                                    msg.what = BIND_TOCH_FAILED_MSG;
                                    mHandler.sendMessage(msg);
                                    return;
                                }
                                List<IPPDevice> deviceList = devUsrNetData.getBindDeviceList();
                                // An empty list means the device cannot belong to this account, so
                                // it must be bound elsewhere.
                                if (deviceList.size() == 0) {
                                    Log.d(TAG, "账号下没有绑定设备：该设备已经被其他账号绑定");
                                    Message msg = Message.obtain();
                                    msg.what = ALREADY_BOUND_TOOTHER_MSG;
                                    mHandler.sendMessage(msg);
                                } else {
                                    // It stops at the first serial that matches. Example: three
                                    // devices and no match, so at i = 2 (the last index) it posts
                                    // ALREADY_BOUND_TOOTHER_MSG once.
                                    for (int i = 0; i < deviceList.size(); i++) {
                                        if (devSn.equals(deviceList.get(i).getSn())) {
                                            Log.d(TAG, "该设备已经被绑定");
                                            Message msg = Message.obtain();
                                            msg.what = ALREADY_BOUND_TOSELF_MSG;
                                            mHandler.sendMessage(msg);
                                            return;
                                        }
                                        if (i == deviceList.size() - 1) {
                                            Log.d(TAG, "该设备已经被其他账号绑定");
                                            Message msg = Message.obtain();
                                            msg.what = ALREADY_BOUND_TOOTHER_MSG;
                                            mHandler.sendMessage(msg);
                                        }
                                    }
                                }
                            }
                        });
                    } catch (IPPUserException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == ALREADY_BOUND_TOSELF_MSG) {
                    // A device already bound to this account is handled like a fresh success and
                    // opens the same screen.
                    cancelTimer();
                    Intent intent = new Intent();
                    intent.putExtra("devSn", mSmartDevice.devSerial);
                    intent.putExtra("devName", devName);
                    intent.setClass(HyBindingActivity.this, HyBindSucceedActivity.class);
                    startActivity(intent);
                } else if (msg.what == ALREADY_BOUND_TOOTHER_MSG) {
                    // It shows a toast, refreshes the list from the cloud, and then unwinds to the
                    // main screen instead of opening the failure screen.
                    cancelTimer();
                    Toast.makeText(HyBindingActivity.this, getString(R.string.device_already_bound_byother), Toast.LENGTH_SHORT).show();
                    DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                    backToMain();
                }
            }
        };

    }

    /**
     * 停止定时器
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The result is only logged. Both addFailed and onDestroy call this, so the broadcast can be
     * stopped twice on a timeout.
     */
    private void stopConfig() {
        deviceConfigSDK.link_stop(new ResponseMethod<Object>() {
            @Override
            public void success(int i, Object o) {
                Log.d(TAG, "停止一键配网成功");
            }

            @Override
            public void failure(int i) {
                Log.d(TAG, "停止一键配网失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes a progress dialog only when the factory holds one, so leaving the screen does not
        // leave it open.
        if (IppDialogFactory.ippDialog != null) {
            dismissProgressDialog();
        }
        // Stops the timers and the broadcast, so no callback posts to the handler of an activity
        // that is gone.
        cancelTimer();
        stopConfig();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly. The user must confirm in the exit dialog.
        exitReconising();
    }

    /**
     * Needs a "bd" bundle extra holding SSID and PWD in the starting intent. It starts the
     * countdown and the config broadcast, but binding waits for config to succeed.
     */
    public void initData() {

        devName = getString(R.string.smart_socket);
        timer = new Timer();
        // Runs on the Timer's own thread. The bind result comes back through mHandler.
        timerTask = new TimerTask() {

            @Override
            public void run() {

                Log.d(TAG, "启动定时器");
                bindDevice();
            }
        };
        Bundle bundle = getIntent().getBundleExtra("bd");
        wifiSsid = bundle.getString("SSID");
        wifiPwd = bundle.getString("PWD");
        deviceConfigSDK = DeviceConfigSDK.getInstance(this);
        deLanSDK = ((BaseApplication) getApplication()).getDeLanSDK();
        // 3 * 60 * 1000 = 180000 ms, ticking each second. If it runs out, onFinish calls
        // addFailed.
        countDownTimer = new CountDownTimer(3 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 180000 / 1800 = 100, so the ring falls from 100 to 0. Example: 90000 ms left
                // gives progress 50 and the text "90".
                bindProgress.setProgress((int) (millisUntilFinished / 1800));
                leftTimeTv.setText("" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                addFailed();
            }
        }.start();

        // The success and failure callbacks only log whether the call began. A discovered device
        // arrives in onConfiging.
        deviceConfigSDK.link_start(wifiSsid, wifiPwd, "", 5,
                new ResponseMethod<Object>() {
                    @Override
                    public void success(int arg0, Object arg1) {
                        Log.d(TAG, "调用一键配网接口成功");
                    }

                    @Override
                    public void failure(int arg0) {
                        Log.d(TAG, "调用一键配网接口失败");
                    }
                }, new ConfigResponseDevice() {
                    @Override
                    public void onConfiging(SmartDevice device) {
                        Log.d(TAG, "一键配网成功");
                        // The device is stored before the message is posted, so the handler and
                        // bindDevice can read mSmartDevice.
                        mSmartDevice = device;
                        Message msg = Message.obtain();
                        msg.what = CONFIG_NET_SUCCEED_MSG;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    private TimerTask timerTask;

    public void bindDevice() {
        // Needs mSmartDevice to be set. Success cancels the timer so no more attempts follow, then
        // hands off to the registration stage.
        deLanSDK.bindDevice(devName, mSmartDevice.devSerial, devPwd, new ResponseMethod<Object>() {
            @Override
            public void success(int arg, Object obj) {
                Log.d(TAG, "绑定到鸿雁平台成功");
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                Message msg = Message.obtain();
                msg.what = BIND_TOHY_SUCCEED_MSG;
                msg.arg1 = arg;
                msg.obj = obj;
                mHandler.sendMessage(msg);
            }

            @Override
            public void failure(int arg) {
                // With countDown at 30, the thirtieth failure callback cancels both timers and
                // posts COUNT_FINISHED_MSG. Any earlier failure leaves the next timer tick to
                // retry.
                countDown--;
                Log.d(TAG, "绑定失败" + arg);
                if (countDown == 0) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    Message msg = Message.obtain();
                    msg.what = COUNT_FINISHED_MSG;
                    msg.arg1 = arg;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Shared by the back icon and both buttons of the exit dialog, which is why it dispatches on
     * the view id.
     */
    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.hy_binding_back:
                    // 点击返回按钮
                    exitReconising();
                    break;
                // The dialog's exit button stops the timers and closes the screen. Config is then
                // stopped by onDestroy.
                case R.id.leftButton:
                    // 点击确定
                    IppDialogFactory.getInstance().dismissDialog();
                    cancelTimer();
                    finish();
                    break;
                case R.id.rightButton:
                    // 点击返回
                    IppDialogFactory.getInstance().dismissDialog();
                    break;
                default:
                    break;
            }
        }
    };
    private Handler mHandler;

    /**
     * 连接失败，上报失败日志
     */
    public void addFailed() {
        // Reports only when a device was found. Otherwise there is no serial to report.
        if (devSn != null) {
            ConnectController.getInstance().report("PRODUCT_KEY_PLACEHOLDER", "PRODUCT_KEY_PLACEHOLDER", devSn, "1", false);
        }
        cancelTimer();
        stopConfig();
        Intent intent = new Intent();
        intent.setClass(HyBindingActivity.this, HyBindFailedActivity.class);
        startActivity(intent);
    }

    /**
     * 退出配对
     */
    public void exitReconising() {
        // Both dialog buttons get singleClickListener, so what each button does is decided by its
        // id in onSingleClick.
        IppDialogFactory.getInstance().showCustomDialog(HyBindingActivity.this, getString(R.string.binding_exit), getString(R.string.exit), getString(R.string.cancel),
                "#F46747", "#999999", singleClickListener, singleClickListener);
    }

    /**
     * 回到主界面
     */
    public void backToMain() {
        DeviceController.getInstance().refreshDeviceList();
        // Unwinds the activity stack back to the main activity, so the pairing screens in between
        // are closed.
        ActivityStack.getInstance().popupToActivity(MainCompatActivity.class.getName());
    }
}
