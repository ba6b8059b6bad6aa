/*
 * Provisions ceiling lights onto Wi-Fi and then binds the chosen ones to the user's account.
 * onCreate starts EsptouchAsyncTask2, whose onPreExecute also starts a UDP device search
 * (FindDevice) and a 90-second countdown. The search hands each found serial number to the handler
 * as a what==2 message, which adds it to the on-screen list, and the first such message switches
 * the screen to success. After success the button binds every checked device one at a time through
 * a chain of HTTP callbacks: clear the bind relationship, delete local devices under the linker,
 * then bind. After the last bind it reloads all devices and returns to the main screen.
 */
package com.syvovio.ipp.activity.connect;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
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
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.esptouch.EsptouchTask;
import com.syvovio.ipp.activity.esptouch.IEsptouchListener;
import com.syvovio.ipp.activity.esptouch.IEsptouchResult;
import com.syvovio.ipp.activity.esptouch.IEsptouchTask;
import com.syvovio.ipp.activity.esptouch.demo_activity.EspWifiAdminSimple;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.bean.EventBusXDDBean;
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
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 吸顶灯配网界面
 */
public class ConnectXddActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private final String TAG = ConnectXddActivity.class.getSimpleName();

    /**
     * UI view
     */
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
    @ViewInject(R.id.xdd_kl_listview)
    private ListView mListview;// 展示listview

    /**
     * Intent
     */
    private EspWifiAdminSimple mWifiAdmin;
    /**
     * Devices found by the UDP search, with no repeated sn, shown in mListview. When the countdown
     * ends, a non-empty list means provisioning succeeded.
     */
    private List<BangdingBean> mList = new ArrayList<>();// 展示的list
    /**
     * Rebuilt on each bind press from the checked entries of mList, in list order. bdCgNum is the
     * index of the device currently being bound.
     */
    private List<BangdingBean> isCheckList = new ArrayList<>();// 产生的选中的设备列表和
    /**
     * Serial number of the device whose clean/bind request is in flight. It is set before each
     * CleanBindRelationship request and read again by the success, failure and report calls that
     * follow.
     */
    private String deviceSn;
    private String pwd;// 密码
    private String ssid = null;
    private String bssid = null;
    /**
     * Only the value 1 makes FindDevice receive a null password. Any other value, including the
     * default 0, passes pwd.
     */
    private int modePwd;// 0为有密码，1为无密码
    private FindDevice findDevice;
    /**
     * Number of checked devices captured at the bind press. The bind chain stops when bdCgNum
     * reaches it.
     */
    private int checkNum;// 绑定设备的个数
    private String strReset = "";
    /**
     * Non-null only while the search countdown is running. onKeyDown relies on this to decide
     * whether Back needs a confirmation. cancelTimer and the failure branch of onFinish both reset
     * it to null.
     */
    private CountDownTimer timer; // 倒计时
    /**
     * 是否配网成功
     */
    private boolean isSuccess;
    public static final int XDD_CL = 20000; // 吸顶灯
    public static final int XDD_BD = 10000;// 吸顶灯绑定

    private XddBdAdapter myadapter; // 展示的listview适配器
    private boolean isCurrentEvent = false;
    private ArrayList<String> xdddeviceList = new ArrayList<String>();
    /**
     * Starts at 0 for each bind press and grows by one per successful 7002 reply.
     */
    private int bdCgNum = 0;// 绑定成功的个数或中继表示位置
    /**
     * True until the first what==2 message arrives. This makes the handler call addSuccess once,
     * not once per device found.
     */
    private boolean myRev = true;
    /**
     * Set only after every checked device is bound. This makes a GetAllIPPDevice reply lead to the
     * main screen only when it answers the request sent at the end of the bind chain.
     */
    private boolean getAllAbale = false;
    /**
     * 点击事件  退出配网
     */
    private OnSingleClickListener finishListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            IppDialogFactory.getInstance().dismissDialog();
            cancelTimer();
            closeFind();
            ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
        }
    };

    /**
     * 点击事件  取消退出配网
     */
    private OnSingleClickListener cancelListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            IppDialogFactory.getInstance().dismissDialog();
        }
    };

    /**
     * Runs on the main thread, so FindDevice can report devices from its own thread and the list
     * is still updated safely. The only message handled is what==2, which carries the serial
     * number under the key "sn".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {   // 在fash刷新状态 如果有新的请求到这里逻辑变更，请保证消息标识的唯一性
                Log.w(TAG, "fast connect success---");
                String sn = msg.getData().getString("sn");
                if (sn != null) {
                    // A device that answers more than once is listed once. A repeat sn returns
                    // early, so it does not refresh the list or call addSuccess.
                    if (mList != null) {// 排除相同的
                        for (int i = 0; i < mList.size(); i++) {
                            if (sn.equals(mList.get(i).getDevSn())) {
                                Log.w(TAG, "sn重复---");
                                return;
                            }
                        }
                    }
                    BangdingBean bb = new BangdingBean();
                    // The display name uses the last three characters of the sn. For example, sn
                    // "ABC123" gives "吸顶灯123". New entries start checked and marked as waiting to
                    // bind.
                    bb.setDevName("吸顶灯" + sn.substring(sn.length() - 3, sn.length()));
                    bb.setChecked(true);
                    bb.setDevSn(sn);
                    bb.setBdJgString("待绑定");
                    mList.add(bb);
                }
                Log.w(TAG, "mList---" + mList);
                // The adapter is set again on every message, so the whole list is redrawn with the
                // newly added device.
                myadapter.setmList(mList);
                mListview.setAdapter(myadapter);
                Log.w(TAG, "mListview执行了---");
                if (myRev) {// 及时刷新状态
                    addSuccess();
                    myRev = false;
                }
            }
        }

        ;
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ssid = getIntent().getStringExtra("SSID");
        bssid = getIntent().getStringExtra("BSSID");
        pwd = getIntent().getStringExtra("PWD");
        modePwd = getIntent().getIntExtra("MODEPWD", 0);
        mWifiAdmin = new EspWifiAdminSimple(this);
        myadapter = new XddBdAdapter(this);// 主页面的绑定列表
        // An empty SSID ends the screen before setContentView, so no view, task or timer is ever
        // started.
        if (TextUtils.isEmpty(ssid)) {
            LogUtils.d(TAG, "ssid is empty");
            finish();
            return;
        }
        if (mList != null) {// 每次开始前重置首次请求状态
            mList.clear();
        }
        setContentView(R.layout.activity_connect_xdd);
        // 吸顶灯快速配网
        new EsptouchAsyncTask2().execute(new String[]{ssid, bssid, pwd, Integer.toString(1)});
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                closeFind();
                finish();
                break;
            case R.id.tv_re_connect:
                // isSuccess is true only after addSuccess, so the same button binds on success and
                // leaves on failure.
                if (isSuccess) {// 配网成功，进行绑定操作
                    showProgressDialog("", true);
                    if (mList != null) {// 如果存在选中的设备，取出选中的放在isCheckList队列里面
                        isCheckList.clear();
                        // Restarting at 0 makes the chain begin with the first checked device
                        // every time the button is pressed, including after an earlier failure.
                        bdCgNum = 0;
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).isChecked()) {
                                isCheckList.add(mList.get(i));
                            }
                        }
                        if (!isCheckList.isEmpty()) {// 如果设备列表里有选中的设备，取出第一个
                            deviceSn = isCheckList.get(0).getDevSn();
                            checkNum = isCheckList.size();
                        }
                        //  移除失败返回 7001 
                        ConnectController.getInstance().cleanBindRelationship(SystemConfig.DeviceEvent.CleanBindRelationship, deviceSn, 2);
                    }
                } else {// 配网失败，重用界面返回
                    closeFind();
                    ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 配网失败
     */
    private void addFailed() {
        // The timer is left as it is here. onFinish, which calls this, clears it itself.
        isSuccess = false;
        ivConnectInner.setVisibility(View.GONE);
        ivConnectOuter.setImageResource(R.drawable.icon_connect_failed);
        tvConnectState.setText("设备连接WiFi失败");
        tvConnectTip.setVisibility(View.VISIBLE);
        tvReconnectBtn.setVisibility(View.VISIBLE);
        ivConnectInner.clearAnimation();
    }

    /**
     * 配网成功
     */
    private void addSuccess() {
        // cancelTimer sets timer to null. After the first device is found, the countdown never
        // reaches onFinish, and Back no longer asks for confirmation.
        isSuccess = true;
        cancelTimer();
        ivConnectInner.setVisibility(View.GONE);
        ivConnectOuter.setImageResource(R.drawable.icon_connect_success);
        tvConnectState.setText("设备联网成功");
        tvReconnectBtn.setText("完成添加");
        tvReconnectBtn.setVisibility(View.VISIBLE);
        ivConnectInner.clearAnimation();
    }

    /**
     * 取消计时器
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back during the search asks before quitting. Back after it only stops the UDP search.
        // super.onKeyDown runs only in the second case.
        if (keyCode == KeyEvent.KEYCODE_BACK && timer != null) {
            // Returning true consumes Back, so the screen stays open until the user confirms
            // through finishListener.
            IppDialogFactory.getInstance().showCustomDialog(this,getString(R.string.connect_wifi_exit),getString(R.string.exit), getString(R.string.cancel), "#F46747", "#999999", finishListener, cancelListener);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK&& timer ==null){
            closeFind();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 绑定设备
     */
    private void bindDevice() {
        if (mList != null) {// 如果设备列表有设备，需要绑定的第一个设备   用sn注册
            MobileAgent.appScenario(this, "绑定ipp设备", "绑定设备", JSONObject.toJSONString(deviceSn));
            // The device sn is passed as both of the first two ids. The reply comes back as the
            // BindDevice event.
            ConnectController.getInstance().bindLinker(SystemConfig.DeviceEvent.BindDevice, deviceSn, deviceSn, "");// 用sn注册
        }
    }

    /**
     * 停止UPD广播
     */
    private void closeFind() {
        LogUtils.d(TAG, "findDevice is " + findDevice);
        if (findDevice != null) {
            // threadEnd is called and the reference is then dropped. Repeated calls from Back,
            // exit, success and onDestroy therefore do nothing after the first.
            findDevice.threadEnd();
            findDevice = null;
        }
    }

    /**
     * 显示操作失败状态
     */
    private void bindFailed() {
        // Leaves the checked list as it is. Pressing the button again (still in success state)
        // restarts binding from the first checked device.
        dismissProgressDialog();
        MyToast.makeText(getResources().getString(R.string.add_failed),true,true).show();
        ivConnectOuter.setImageResource(R.drawable.icon_connect_failed);
        tvConnectState.setText(R.string.network_error);
        tvConnectTip.setText(R.string.retry);
        tvConnectTip.setVisibility(View.VISIBLE);
        tvReconnectBtn.setText(R.string.add_again);
    }

    /**
     * 回到主界面
     */
    private void backToMain() {
        // Asks DeviceController to refresh its device list, then pops the activity stack back to
        // MainCompatActivity.
        DeviceController.getInstance().refreshDeviceList();
        ActivityStack.getInstance().popupToActivity(MainCompatActivity.class.getName());
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask ht) {
        super.onHttpRequestSuccess(ht);
        // Responses are routed by the event id given when the request was sent. The three handled
        // events form one chain: clean, bind, then reload all devices.
        int task = ht.getEvent();
        switch (task) {
            case SystemConfig.DeviceEvent.CleanBindRelationship:// 解除绑定和绑定
                CleanBindResult bindResult = (CleanBindResult) ht.getData();
                if (bindResult.getCode().equals(SystemConfig.HTTP_REQUEST_SUC_STR)) {
                    try {
                        // Binding starts only if the local devices stored under this linker are
                        // removed. A false return or an IPPUserException ends the chain with
                        // bindFailed.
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
            case SystemConfig.DeviceEvent.BindDevice:
                DevUsrNetData data = (DevUsrNetData) ht.getData();
                LogUtils.d("Amy ", "data.getcode():" + data.getCode());
                if (data.getCode().equals(DeviceErr.SUCCESS.code)) {// 后台返回 成功状态
                    ConnectController.getInstance().report("SMH01_BULB01-S74qTNt3SM", null, deviceSn, "1", true);
                    // isCheckList[bdCgNum] is the device just bound. Its state is copied to the
                    // matching mList entry by sn, because the adapter shows mList.
                    isCheckList.get(bdCgNum).setBdJgString("绑定成功");
                    for (int i = 0; i < mList.size(); i++) {// 把主列表里当前的进行改变
                        if (isCheckList.get(bdCgNum).getDevSn().equals(mList.get(i).getDevSn())) {
                            mList.get(i).setBdJgString("绑定成功");
                        }
                    }
                    myadapter.notifyDataSetChanged();
                    bdCgNum++;// 记录绑定成功的个数
                    // Trace with checkNum=3: the first success makes bdCgNum 1, and 1<3 starts
                    // cleaning the second sn. The third success makes it 3, which skips this
                    // branch and takes the next one.
                    if (bdCgNum < checkNum) {
                        Log.w(TAG, "正在绑定下一个设备---");
                        deviceSn = isCheckList.get(bdCgNum).getDevSn();// 获取设备列表中第bdNum的sn注册
                        ConnectController.getInstance().cleanBindRelationship(SystemConfig.DeviceEvent.CleanBindRelationship, deviceSn, 2);// 移除失败返回 7001 
                    }
                    if (bdCgNum == checkNum) {
                        Log.w(TAG, "所有的被绑定了---");
                        // Sets getAllAbale after sending the request. The reply is delivered later
                        // through this same callback, by which time the flag is already true.
                        DeviceController.getInstance().getAllDevice(SystemConfig.DeviceEvent.GetAllIPPDevice, AccountUtils.getInstance().getUserID(this), AccountUtils.getInstance().getUserToken(this));
                        getAllAbale = true;
                    }
                } else {// 绑定失败展示界面
                    // A failed bind stops the chain, so the remaining checked devices stay
                    // waiting. The dialog offers reset (resetListener) or done (finishListener).
                    ConnectController.getInstance().report("SMH01_BULB01-S74qTNt3SM", null, deviceSn, "1", false);
                    IppDialogFactory.getInstance().showCustomDialog(this, getString(R.string.device_binded),
                            getString(R.string.reset_info), getString(R.string.done), "#F46747", "#999999", resetListener, finishListener);
                }
                break;
            case SystemConfig.DeviceEvent.GetAllIPPDevice:
                if (getAllAbale) {// 请求过一次
                    dismissProgressDialog();
                    closeFind();// 关闭UPD广播
                    Log.w(TAG, "closeFind()执行了吗---");
                    // The UDP search is stopped before leaving, and EventBus subscribers are told
                    // with an "XDD" tag that ceiling lights were added.
                    startActivity(new Intent(this, MainCompatActivity.class));
                    EventBus.getDefault().post(new EventBusXDDBean("XDD"));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask ht) {
        super.onHttpRequestFailed(ht);
        handlerRequestFail(ht);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
        closeFind();
        // Clears messages still queued from the search thread, so the handler does not touch the
        // list after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask ht) {
        super.onHttpRequestFailed(ht);
        handlerRequestFail(ht);
    }

    /**
     * 绑定失败状态
     */
    private void handlerRequestFail(HttpRequestTask ht) {
        // Only the two bind-chain events react to a failed request. Any other event falls through
        // without changing the screen.
        switch (ht.getEvent()) {
            case SystemConfig.DeviceEvent.CleanBindRelationship:
                bindFailed();
                break;
            case SystemConfig.DeviceEvent.BindDevice:
                bindFailed();
                ConnectController.getInstance().report("SMH01_BULB01-S74qTNt3SM", null, deviceSn, "1", false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// 点击每个事件
        // Flips only the row's CheckBox view based on the stored checked state. The mList entry
        // itself is not changed in this method.
        CheckBox cb = (CheckBox) view.findViewById(R.id.xdd_connect_item_cb);
        if (mList.get(position).isChecked()) {
            cb.setChecked(false);
        } else {
            cb.setChecked(true);
        }
    }

    private IEsptouchListener myListener = new IEsptouchListener() {
        @Override
        public void onEsptouchResultAdded(final IEsptouchResult result) {
            onEsptoucResultAddedPerform(result);
        }
    };

    private void onEsptoucResultAddedPerform(final IEsptouchResult result) {
        // The Esptouch listener can be called off the main thread, so the toast is posted to the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String text = result.getBssid() + " is connected to the wifi";
                Toast.makeText(ConnectXddActivity.this, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 重置设备跳转
     */
    private OnSingleClickListener resetListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Pops back to the guide screen first, then closes the dialog and opens ResetActivity
            // on top of the guide screen.
            ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
            IppDialogFactory.getInstance().dismissDialog();
            startActivity(new Intent().setClass(ConnectXddActivity.this, ResetActivity.class));
        }
    };

    /**
     * Drives one single-result Esptouch broadcast in the background. onPreExecute on the main
     * thread also starts the animation, the UDP search and the countdown. Success is decided by
     * the search results, not by the Esptouch result, which is only logged.
     */
    private class EsptouchAsyncTask2 extends AsyncTask<String, Void, IEsptouchResult> {
        private final Object mLock = new Object();
        private IEsptouchTask mEsptouchTask;

        @Override
        protected void onPreExecute() {
            AlphaAnimation animation = (AlphaAnimation) AnimationUtils.loadAnimation(ConnectXddActivity.this, R.anim.anim_breathing);
            ivConnectInner.startAnimation(animation);
            if (1 != modePwd) {
                findDevice = new FindDevice(handler, ssid, pwd);
            } else {
                findDevice = new FindDevice(handler, ssid, null);
            }
            Log.w(TAG, " findDevice.FindDeviceThread()执行了吗---");
            findDevice.FindDeviceThread();
            Log.w(TAG, " findDevice.FindDeviceThread()执行了---");
            // Runs for 90 seconds with 1-second ticks, and onTick does nothing. Only onFinish
            // matters, and it is reached only if no device was found first, because addSuccess
            // cancels the timer.
            timer = new CountDownTimer(90 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // This also covers a device that arrives after the first one was handled. Any
                    // entry in mList at the 90-second mark counts as success.
                    if (mList != null && mList.size() > 0) {// 至少有一个成功的结果，就显示成功状态
                        Log.w(TAG, " addSuccess()执行了吗---");
                        addSuccess();
                    } else {// 配网失败,显示失败状态
                        Log.w(TAG, " addFailed()执行了吗---");
                        addFailed();
                        timer = null;
                    }
                }
            };
            timer.start();
        }

        @Override
        protected IEsptouchResult doInBackground(String... params) {
            // The task is built under mLock. executeForResult then runs outside the lock and
            // blocks this worker thread until Esptouch finishes.
            synchronized (mLock) {
                String apSsid = params[0];
                String apBssid = params[1];
                String apPassword = params[2];
                mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword,ConnectXddActivity.this);
            }
            return mEsptouchTask.executeForResult();
        }

        @Override
        protected void onPostExecute(IEsptouchResult result) {
            Log.w(TAG, "fast peiwang success---");
        }
    }

    /**
     * Multi-result variant. The SSID is converted with getWifiConnectedSsidAscii, params[3] gives
     * the number of results to wait for, and myListener toasts each device as it connects.
     */
    private class EsptouchAsyncTask3 extends AsyncTask<String, Void, List<IEsptouchResult>> {

        private final Object mLock = new Object();
        private ProgressDialog mProgressDialog;
        private IEsptouchTask mEsptouchTask;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<IEsptouchResult> doInBackground(String... params) {
            int taskResultCount;
            synchronized (mLock) {
                String apSsid = mWifiAdmin.getWifiConnectedSsidAscii(params[0]);
                String apBssid = params[1];
                String apPassword = params[2];
                String taskResultCountStr = params[3];
                // Integer.parseInt throws NumberFormatException if params[3] is not a number. For
                // example, "1" asks executeForResults for one result.
                taskResultCount = Integer.parseInt(taskResultCountStr);
                mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, ConnectXddActivity.this);
                mEsptouchTask.setEsptouchListener(myListener);
            }
            return mEsptouchTask.executeForResults(taskResultCount);
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            mProgressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            mProgressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("Confirm");
            IEsptouchResult firstResult = result.get(0);
            // A cancelled run leaves the dialog text unchanged. Only when the first result is a
            // success is the whole list summarised.
            if (!firstResult.isCancelled()) {
                int count = 0;
                final int maxDisplayCount = 5;
                if (firstResult.isSuc()) {
                    StringBuilder sb = new StringBuilder();
                    for (IEsptouchResult resultInList : result) {
                        sb.append("Esptouch success, bssid = "+ resultInList.getBssid() + ",InetAddress = " + resultInList.getInetAddress().getHostAddress() + "\n");
                        count++;
                        // At most five results are listed. For example, with seven results, five
                        // lines are shown, followed by "there's 2 more result(s) without showing".
                        if (count >= maxDisplayCount) {
                            break;
                        }
                    }
                    if (count < result.size()) {
                        sb.append("\nthere's " + (result.size() - count) + " more result(s) without showing\n");
                    }
                    mProgressDialog.setMessage(sb.toString());
                } else {
                    mProgressDialog.setMessage("Esptouch fail");
                }
            }
        }
    }
}
