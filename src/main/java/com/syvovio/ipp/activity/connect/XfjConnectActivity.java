/*
 * Drives a device through Wi-Fi setup and then account binding, showing progress and results on
 * one screen. On creation it reads the SSID, password and password mode from the intent. It then
 * either schedules a direct Wi-Fi change after three seconds (the changewifi extra) or starts a
 * multicast broadcast and a device search under a 90-second timeout. A success message to the
 * handler stops the broadcast and turns the button into finish adding. Tapping that button starts
 * a 60-second bind countdown and a bind sequence whose HTTP responses arrive in
 * onHttpRequestSuccess or handlerRequestFail. While either timer field is non-null, the back key
 * asks for confirmation instead of leaving.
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
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp.widget.RoundProgressBar;
import com.lidroid.xutils.view.annotation.ViewInject;

public class XfjConnectActivity extends BaseActivity {

    private final String TAG = XfjConnectActivity.class.getSimpleName();

    @ViewInject(R.id.iv_connect_inner) private ImageView ivConnectInner;

    @ViewInject(R.id.iv_connect) private ImageView ivConnectOuter;

    @ViewInject(R.id.tv_connect_state) private TextView tvConnectState;

    @ViewInject(R.id.tv_connect_tip) private TextView tvConnectTip;

    @ViewInject(R.id.tv_re_connect) private TextView tvReconnectBtn;

    @ViewInject(R.id.linker_bind_rl) private RelativeLayout linkerBindRl;

    @ViewInject(R.id.linker_bind_progress) private RoundProgressBar linkerBindProgress;

    @ViewInject(R.id.linker_bind_left_time) private TextView linkerBindLeftTimeTv;

    // 配置信息
    private String ssid = null;
    /**
     * Sent along with the SSID unless modePwd is 1, in which case both the multicast sender and
     * the device search are given null instead.
     */
    private String pwd;

    // 为1时不发送密码
    private int modePwd;

    // 定时器
    private CountDownTimer timer;

    // 绑定定时器
    private CountDownTimer linkerBindTimer;

    // 快连
    private MulticastSend multicast;
    /**
     * Built with the handler below, so its results reach this page as handler messages; it is
     * created and stopped together with multicast.
     */
    private FindDevice findDevice;

    // 当前快连的设备SN
    private String deviceSn;

    // 用于区分当前待绑定的设备的重置状态
    private String strReset = "";

    // 是否快连成功
    private boolean isSuccess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 根据输入的SSID连接WiFi
        ssid = getIntent().getStringExtra("SSID");

        pwd = getIntent().getStringExtra("PWD");
        modePwd = getIntent().getIntExtra("MODEPWD", 0);
        // Without an SSID there is nothing to broadcast, so the activity closes before setting a
        // layout or starting any thread, and the return keeps onCreate from reaching startConnect.
        if (TextUtils.isEmpty(ssid)) {
            LogUtils.d(TAG, "ssid is empty");
            finish();
            return;
        }

        setContentView(R.layout.activity_connect_linker);
        initView();
        startConnect();
    }

    /**
     * Handles the back view and the action button; what the action button does depends on
     * isSuccess.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Stops both background search objects and both timers before finishing, so
                // nothing started by this page keeps running.
                endMulticastThread();
                cancelTimer();
                cancelLinkerBindTimer();
                finish();
                break;
            case R.id.tv_re_connect:
                if (isSuccess) {
                    // 当设备联网成功时，弹出绑定中倒计时页面
                    showProgressDialog(getString(R.string.binding_xfj), true);
                    tvReconnectBtn.setVisibility(View.GONE);

                    ivConnectOuter.setVisibility(View.GONE);
                    tvConnectState.setVisibility(View.GONE);

                    // 开始计时
                    linkerBindTimer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Dividing by 600 maps the remaining milliseconds onto 0 to 100: at
                            // 60000 ms the bar reads 100, and at 30000 ms it reads 50.
                            linkerBindProgress.setProgress((int) (millisUntilFinished / 600));
                        }

                        @Override
                        public void onFinish() {
                            // 提示绑定失败
                            bindFailed();
                        }
                    }.start();

                    // The countdown starts before the first request so it covers the whole bind
                    // sequence; bindSuccess, bindFailed and backToMain each cancel it.
                    bindProcess();
                } else {
                    // 当设备联网失败时，回到WiFi选择界面
                    ActivityStack.getInstance().popupToActivity(WifiChooseActivity.class.getName());
                }
                break;
        }
    }

    // 连接处理事件
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 连接成功
                case 2:
                    Log.w(TAG, "fast connect success---");
                    // Broadcasting stops as soon as the success message arrives; addSuccess then
                    // cancels the 90 s timeout.
                    endMulticastThread();
                    deviceSn = msg.getData().getString("sn");
                    // Kept for bindProcess: a reset tag of "1" makes binding clear the old bind
                    // relationship first.
                    strReset = msg.getData().getString("resetTag");
                    addSuccess();
                    break;
                case 5:
                    // Sends the chosen SSID and password for the device named by the intent's sn
                    // extra; the result comes back as SET_WIFI_TO_LINKER in the HTTP callbacks.
                    AFController.getInstance().setWifitoLinker(SystemConfig.AlarmEvent.SET_WIFI_TO_LINKER, getIntent().getStringExtra("sn"),  "SLIFE_GW0001-7406593c56", ssid, pwd, SystemConfig.ServiceEvent.SET_WIFI_LINKER);
                    break;
                default:
                    break;
            }
        }

    };

    // 退出按钮点击事件
    private OnSingleClickListener finishListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            // 关闭对话框
            IppDialogFactory.getInstance().dismissDialog();
            endMulticastThread();
            cancelTimer();
            cancelLinkerBindTimer();
            // 返回联网配置指南界面
            ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
        }

    };

    // 继续等待按钮点击事件
    private OnSingleClickListener cancelListener = new OnSingleClickListener() {

        // Only closes the dialog, so the timers and the search keep running.
        @Override
        public void onSingleClick(View view) {
            // 关闭对话框
            IppDialogFactory.getInstance().dismissDialog();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed only while a timer is live; finished or cancelled timers are
        // set to null, so once a result is shown, back behaves normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The connection prompt is checked before the binding prompt.
            if (timer != null) {
                // 如果计时器启动，进行连接过程退出提示
                IppDialogFactory.getInstance().showCustomDialog(XfjConnectActivity.this,
                        getString(R.string.connect_wifi_exit),
                        getString(R.string.exit),
                        getString(R.string.cancel),
                        "#F46747", "#999999",
                        finishListener, cancelListener
                );
                return true;
            } else if (linkerBindTimer != null) {
                // 如果计时器启动，进行绑定过程退出提示
                IppDialogFactory.getInstance().showCustomDialog(XfjConnectActivity.this,
                        getString(R.string.bind_device_exit),
                        getString(R.string.exit),
                        getString(R.string.cancel),
                        "#F46747", "#999999",
                        finishListener, cancelListener
                );
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {

    }

    private void startConnect() {
        // 是否直接联网
        boolean isChangeWifi = getIntent().getBooleanExtra("changewifi", false);
        // With the changewifi extra, no broadcast or timeout starts; message 5 is sent after 3 s
        // (3 * 1000 ms) instead, so timer stays null and back is not intercepted.
        if (isChangeWifi) {
            Message message = handler.obtainMessage(5);
            handler.sendMessageDelayed(message, 3 * 1000);
        } else {
            // 正在连接中的动画效果
            AlphaAnimation alphaAnim = (AlphaAnimation) AnimationUtils.loadAnimation(this,
                    R.anim.anim_breathing);
            ivConnectInner.startAnimation(alphaAnim);
            // 开始快连线程
            startConfig();
            // 计时器
            timer = new CountDownTimer(90 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    endMulticastThread();
                    addFailed();
                    // Cleared so onKeyDown stops prompting once the timeout has fired.
                    timer = null;
                }
            }
                    .start();
        }
    }

    // 开始快连广播线程
    private void startConfig() {
        Log.w(TAG, "send data start--");
        String ssidformate = ssid;
        // Strips one pair of surrounding double quotes, so "\"Home\"" becomes Home; SSIDs of two
        // or fewer characters are left as they are, so a bare pair of quotes is kept.
        if (ssid != null && ssid.length() > 2) {
            String strFront = ssid.substring(0, 1);
            String strEnd = ssid.substring(ssid.length() - 1, ssid.length());
            if ((strFront.equals("\"")) && (strEnd.equals("\""))) {
                ssidformate = ssid.substring(1, ssid.length() - 1);
            }
        }
        Log.w(TAG, "ssid----------- " + ssidformate);
        // (modePwd == 1)时不发送密码
        if ((modePwd == 1)) {
            multicast = new MulticastSend("linker", null, ssidformate);
            findDevice = new FindDevice(handler, ssidformate, null);
        } else {
            multicast = new MulticastSend("linker", pwd, ssidformate);
            findDevice = new FindDevice(handler, ssidformate, pwd);
        }
        // Both background loops start together here, and endMulticastThread stops both.
        multicast.MulticastSendThread();
        findDevice.FindDeviceThread();
    }

    // 添加失败
    private void addFailed() {
        // Makes the next tap on the action button return to the Wi-Fi choice screen.
        isSuccess = false;

        ivConnectInner.setVisibility(View.GONE);
        ivConnectOuter.setImageResource(R.drawable.icon_connect_failed);
        tvConnectState.setText("设备连接WiFi失败");
        tvConnectTip.setVisibility(View.VISIBLE);
        tvReconnectBtn.setVisibility(View.VISIBLE);
        ivConnectInner.clearAnimation();

    }

    // 添加成功
    private void addSuccess() {
        // Makes the next tap on the action button start binding instead of going back.
        isSuccess = true;

        // Stopping the timeout here keeps its onFinish from overwriting the success state with a
        // failure.
        cancelTimer();
        ivConnectInner.setVisibility(View.GONE);
        ivConnectOuter.setImageResource(R.drawable.icon_connect_success);
        tvConnectState.setText("设备联网成功");
        tvReconnectBtn.setText("完成添加");
        tvReconnectBtn.setVisibility(View.VISIBLE);

        ivConnectInner.clearAnimation();
    }

    /**
     * 清除定时器
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 清除绑定定时器
     */
    private void cancelLinkerBindTimer() {
        if (linkerBindTimer != null) {
            linkerBindTimer.cancel();
            linkerBindTimer = null;
        }
    }

    /**
     * 关闭后台快连线程
     */
    private void endMulticastThread() {
        if (multicast != null) {
            multicast.MulticastThreadEnd();
        }
        // Nulled even when already null, so a repeated call does nothing; onClick, finishListener,
        // the handler and the timeout can all reach it.
        multicast = null;
        if (findDevice != null) {
            findDevice.threadEnd();
        }
        findDevice = null;
    }

    // --------------------------------------LINKER-------------------------------------------------------------------
    // 绑定过程
    private void bindProcess() {
        LogUtils.e(TAG, "进入绑定流程！");
        // A reset device first has its old bind relationship cleared, and binding follows in the
        // response handler; otherwise only the device list is fetched, and its response ends the
        // flow through backToMain.
        if (strReset.equals("1")) {
            ConnectController.getInstance().cleanBindRelationship(SystemConfig.DeviceEvent.CleanBindRelationship, deviceSn, 2);
        } else {
            // Marks the device-list request as started by this page, so the GetAllIPPDevice
            // response is acted on.
            isCurrentEvent = true;
            DeviceController.getInstance().getAllDevice(SystemConfig.DeviceEvent.GetAllIPPDevice, AccountUtils.getInstance().getUserID(this), AccountUtils.getInstance().getUserToken(this));
        }
    }

    // 绑定设备
    private void bindDevice() {
        MobileAgent.appScenario(this, "绑定ipp设备", "绑定设备", JSONObject.toJSONString(deviceSn));
        // Passes the serial number for both of the first two arguments; the result arrives under
        // the BindDevice event.
        ConnectController.getInstance().bindLinker(SystemConfig.DeviceEvent.BindDevice, deviceSn, deviceSn, "");
    }

    // 设备列表请求是否由本页面发起
    private boolean isCurrentEvent = false;

    // 刷新设备列表并返回WiFi选择界面
    private void backToMain() {
        // Reached on both success and failure of this page's device-list request, so the page
        // leaves either way.
        dismissProgressDialog();
        cancelLinkerBindTimer();
        // 刷新设备列表
        DeviceController.getInstance().refreshDeviceList();
        ActivityStack.getInstance().popupToActivity(WifiChooseActivity.class.getName());
    }

    /**
     * Restores the hidden result image and status text and turns the button into add again;
     * isSuccess stays true, so the next tap retries binding.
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

    // 绑定设备成功
    private void bindSuccess() {
        // Only stops the progress dialog and the countdown; navigation is left to the caller.
        dismissProgressDialog();
        cancelLinkerBindTimer();
    }

    /**
     * Offered when the device is already bound: it goes back to the guide screen and then opens
     * the reset screen on top of it.
     */
    private OnSingleClickListener resetListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            // 返回联网配置指南界面并关闭对话框，进入重置界面
            ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
            IppDialogFactory.getInstance().dismissDialog();
            startActivity(new Intent().setClass(XfjConnectActivity.this, ResetActivity.class));
        }
    };

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask httpRequestTask) {
        super.onHttpRequestSuccess(httpRequestTask);
        int event = httpRequestTask.getEvent();
        switch (event) {
            // 清除绑定关系
            case SystemConfig.DeviceEvent.CleanBindRelationship:
                // On a success code the local devices under this serial are removed, and binding
                // is sent only if that removal succeeds; any other outcome, including an
                // IPPUserException, ends in bindFailed.
                CleanBindResult result = (CleanBindResult) httpRequestTask.getData();
                if (result.getCode().equals(SystemConfig.HTTP_REQUEST_SUC_STR)) {
                    try {
                        if (DevUsrUnit.getInstance().deleteDevicesUnderLinker(deviceSn)) {
                            bindDevice();
                        } else {
                            bindFailed();
                        }
                    } catch (IPPUserException e) {
                        e.printStackTrace();
                        bindFailed();
                    }
                } else {
                    bindFailed();
                }
                break;
            // Linker绑定
            case SystemConfig.DeviceEvent.BindDevice:
                DevUsrNetData data = (DevUsrNetData) httpRequestTask.getData();
                LogUtils.d("Tess ", "data.getcode():" + data.getCode());
                // 当绑定功能成功时
                if (data.getCode().equals(DeviceErr.SUCCESS.code)) {
                    bindSuccess();
                    // 上报设备添加结果
                    ConnectController.getInstance().report("SHEA1_AIR001-vMQ016J996", null, deviceSn, "1", true);

                    Intent intent = new Intent();
                    // 设置页面的跳转
                    intent.setClass(this, ConfigerWiFiDoneActivity.class);
                    intent.putExtra("sn", deviceSn);
                    intent.putExtra("deviceType", "SHEA1_AIR001-vMQ016J996");
                    startActivity(intent);
                    finish();
                } else {
                    // Any other code is treated as the device already being bound: the countdown
                    // stops, a false result is reported, and the dialog offers reset or finish.
                    dismissProgressDialog();
                    cancelLinkerBindTimer();
                    // 上报设备添加结果
                    ConnectController.getInstance().report("SHEA1_AIR001-vMQ016J996", null, deviceSn, "1", false);
                    // 若当前设备绑定已被注册，则对话框提示用户是否要重置
                    IppDialogFactory.getInstance().showCustomDialog(this,
                            getString(R.string.device_binded),
                            getString(R.string.reset_info),
                            getString(R.string.done),
                            "#F46747", "#999999",
                            resetListener, finishListener
                    );
                }
                break;
            case SystemConfig.DeviceEvent.GetAllIPPDevice:
                LogUtils.d(TAG, "  GetBindIPPList success");
                // Responses to list requests started elsewhere are ignored; the flag is cleared
                // after handling, so one request leads to one backToMain.
                if (isCurrentEvent) {
                    backToMain();
                    isCurrentEvent = false;
                }
                break;
            case SystemConfig.AlarmEvent.SET_WIFI_TO_LINKER:
                // After the direct Wi-Fi change succeeds, the device list is fetched, and its
                // response returns to the Wi-Fi choice screen.
                isCurrentEvent = true;
                DeviceController.getInstance().getAllDevice(SystemConfig.DeviceEvent.GetAllIPPDevice, AccountUtils.getInstance().getUserID(this), AccountUtils.getInstance().getUserToken(this));
                MyToast.makeText(getResources().getString(R.string.linker_wifi_success), true, true).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask httpRequestTask) {
        super.onHttpRequestFailed(httpRequestTask);
        // Failed and error responses share this one handler.
        handlerRequestFail(httpRequestTask);
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask httpRequestTask) {
        super.onHttpRequestFailed(httpRequestTask);
        handlerRequestFail(httpRequestTask);
    }

    private void handlerRequestFail(HttpRequestTask httpRequestTask) {
        int event = httpRequestTask.getEvent();

        switch (event) {
            case SystemConfig.DeviceEvent.CleanBindRelationship:
                bindFailed();
                break;
            case SystemConfig.DeviceEvent.BindDevice:
                // A failed bind request shows the retry state, whereas a rejected bind shows the
                // reset dialog.
                bindFailed();
                // 上报设备添加结果
                ConnectController.getInstance().report("SHEA1_AIR001-vMQ016J996", null, deviceSn, "1", false);
                break;
            case SystemConfig.DeviceEvent.GetAllIPPDevice:
                LogUtils.d(TAG, "  GetBindIPPList failed");
                // A failed list fetch still leaves the page, just as a successful one does.
                if (isCurrentEvent) {
                    backToMain();
                    isCurrentEvent = false;
                }
                break;
            case SystemConfig.AlarmEvent.SET_WIFI_TO_LINKER:
                LogUtils.d(TAG, "  set wifi to linker failed");
                // The direct Wi-Fi change reuses the connect failure view, whose button returns to
                // the Wi-Fi choice screen.
                addFailed();
                break;
            default:
                break;
        }
    }


}
