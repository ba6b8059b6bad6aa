/*
 * Sets up a water heater that is reached first through its own Wi-Fi access point, whose SSID
 * equals the device serial. startConnect registers a network-state receiver and starts a thread
 * that scans every 3 s until it sees that SSID, then joins it with a fixed password and mode.
 * Joining the AP starts the local server through FridgeController; its online callback stores the
 * device id, sends the home network ssid and pwd to the device, and moves the phone back to the
 * home network. When the receiver then sees the home network connected, it either sends a bind
 * request, answered in onHttpRequestSuccess/Error, or goes straight to renaming.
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
import android.os.Handler;
import android.widget.Toast;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.data.WifiAdmin;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.fridge.DeviceManager;
import com.syvovio.ipp.activity.fridge.FridgeController;
import com.syvovio.ipp.activity.fridge.softap.IppDeviceOnlineListener;
import com.syvovio.ipp.activity.white.WhiteDeviceControl;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;

import java.util.List;

public class ConnectHeatWaterActivity extends ConnectBaseActivity {

    private static final String TAG = ConnectHeatWaterActivity.class.getSimpleName();

    /**
     * Latest scan list, overwritten on each scan pass by the scan thread.
     */
    private List<ScanResult> mScanResults;
    private WifiAdmin mWifiAdmin;

    /**
     * Password used with ApPwdMode when building the network config for the device AP.
     */
    private static final String ApPwd = "AP_PASSWORD_PLACEHOLDER";
    private static final int ApPwdMode = 3;
    /**
     * Loop flag for the scan thread, cleared when the AP is found or on release. While it is true,
     * any DISCONNECTED broadcast ends the search as failed.
     */
    private boolean scanWifiState = true;
    private Thread scanWifiThread;

    /**
     * Null until startConnect copies sn into it.
     */
    private String ApName = null;

    /**
     * Set once the phone is on the device AP; the home-network branch of the receiver only runs
     * after this.
     */
    private boolean isApFind = false;
    /**
     * Cleared on the first return to the home network, so repeated CONNECTED broadcasts cannot
     * trigger bind or rename twice.
     */
    private boolean isFirstBind = true;// 判断设备是否第一绑定

    // 监听wifi的广播器
    private BroadcastReceiver connectWifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

                LogUtils.i(TAG, "onReceive-------------NETWORK_STATE----" + info.getState());
                WifiInfo wifiInfo = mWifiAdmin.getConnectionInfo();
                if (NetworkInfo.State.CONNECTED.equals(info.getState())) {
                    LogUtils.i(TAG, "Dana--->" + wifiInfo.getSSID() + "----->" + ApName);
                    // WifiInfo.getSSID returns a valid UTF-8 name wrapped in double quotes, so
                    // ApName is quoted before comparing; for example, serial ABC matches "ABC"
                    // with quotes. isApFind keeps the server from being started again on later
                    // CONNECTED events.
                    if (wifiInfo.getSSID().equals("\"" + ApName + "\"") && !isApFind) {
                        LogUtils.i(TAG, "connect to Ap:" + ApName);
                        isApFind = true;
                        // Resets the counter shared by the wait loops, so their time limits run
                        // from the moment the AP was joined.
                        genaralTimer = 0;
                        FridgeController.getInstance().initIppServer(ippOnlineListener);

                    } else if (wifiInfo.getSSID().equals("\"" + ssid + "\"") && isApFind && isFirstBind) {

                        // Reached only after the AP was joined and the phone is back on the home
                        // network ssid.
                        LogUtils.i(TAG, "connect to ssid:" + ssid);
                        isFirstBind = false;
                        if (needBind) {
                            LogUtils.i(TAG, "need bind, so go to bind!");
                            bind();
                        } else {
                            LogUtils.i(TAG, "donot need bind, so go to rename!");
                            gotoRename();
                        }

                    }
                }

                if (NetworkInfo.State.DISCONNECTED.equals(info.getState())) {
                    if (isApFind) {

                    }
                }

                // Once the AP is found, scanWifiState is already false, so the disconnect caused
                // by leaving one network for another does not abort the setup.
                if (NetworkInfo.State.DISCONNECTED.equals(info.getState()) && scanWifiState) {
                    LogUtils.i(TAG, "Network id disconnected or changed, stop config");
                    // Network id disconnected or changed, stop config
                    dismissProgressDialog();
                    endSearch(false);
                }
            }
        }
    };

    private IppDeviceOnlineListener ippOnlineListener = new IppDeviceOnlineListener() {

        @Override
        public void onDeviceOnLine(String deviceId, String pKey) {

            LogUtils.i(TAG, "上线 id:" + deviceId + ",sn--->" + pKey);
            // Integer.parseInt throws NumberFormatException on a non-numeric id. A parsed -1
            // stores -1 and does not push credentials.
            ConnectHeatWaterActivity.this.deviceId = Integer.parseInt(deviceId);
            if (ConnectHeatWaterActivity.this.deviceId != -1) {
                checkDeviceInLocal();
            }
        }

        @Override
        public void onDeviceOffLine(String deviceId, String pKey) {
            // -1 is the "no device online" value that the wait loops poll for.
            ConnectHeatWaterActivity.this.deviceId = -1;
            LogUtils.i(TAG, "下线 id:" + deviceId + ",sn--->" + pKey);

        }
    };
    /**
     * Incremented by switchFrigeratorWIFI and checkFrigeratorStatus and reset in the receiver.
     * Because both loops use it, time spent in one counts against the other's limit.
     */
    private int genaralTimer = 0;
    /**
     * Boxed Integer; comparisons with -1 unbox it. Written from listener callbacks and read on
     * other threads.
     */
    private Integer deviceId = -1;

    /**
     * Only ever set to true, so after Wi-Fi has once been seen as enabling or enabled, every later
     * pass scans.
     */
    private boolean wifiEnnable = false;

    /**
     * Non-null only between startConnect and release. release uses it as the sign that the
     * receiver and controller need tearing down.
     */
    private DeviceManager devManager;

    protected void onDestroy() {
        super.onDestroy();
        release(false);
    }

    /**
     * Stops the scan loop. Only if startConnect ran does it unregister the receiver and release
     * FridgeController; nulling devManager makes a second call skip that part. Any exception is
     * printed and swallowed.
     */
    protected void release(boolean finishActivity) {
        try {
            IppDialogFactory.getInstance().dismissDialog();
            scanWifiState = false;

            if (devManager != null) {
                unregisterReceiver(connectWifiReceiver);
                FridgeController.getInstance().unRegisterDevicOnLineListener();
                FridgeController.getInstance().release();
                devManager = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void startConnect() {
        super.startConnect();
        ApName = this.sn;
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The receiver is registered before the scan thread starts, so a connection to the AP made
        // by the first pass is not missed.
        registerReceiver(connectWifiReceiver, filter);

        this.mWifiAdmin = new WifiAdmin(this);
        this.devManager = FridgeController.getInstance().initDeviceManager(this);
        ApScanThread(); // 开启监听线程

    }

    /**
     * wifi 线程轮询
     */
    public void ApScanThread() {

        // Both flags are reset so that a restarted search begins from scratch.
        scanWifiState = true;
        isApFind = false;
        scanWifiThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (scanWifiState) {
                    scanApProcess();

                    try {
                        // Pause of 3 s between passes. An interrupt is only printed, and the loop
                        // continues while scanWifiState holds.
                        Thread.sleep(3000);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        scanWifiThread.start();
    }

    /**
     * apconfig扫描
     */
    private void scanApProcess() {
        checkWifiState();

        if (wifiEnnable) {
            // The list is read right after a scan is requested. A match missing from this pass is
            // picked up by a later one.
            mWifiAdmin.startScan();
            LogUtils.i(TAG, "ApProcess---startScan--------------");
            // 得到扫描结果
            mScanResults = mWifiAdmin.getWifiList();
            if (mScanResults != null && mScanResults.size() > 0) {
                int len = mScanResults.size();
                // 遍历搜索到的WIfi网络
                for (int i = 0; i < len; i++) {
                    LogUtils.i(TAG, "ApProcess--------------" + mScanResults.get(i).SSID);
                    // ScanResult.SSID carries no quotes, so it is compared with ApName directly.
                    if (mScanResults.get(i).SSID.equals(ApName)) {
                        scanWifiState = false;
                        mWifiAdmin.openWifi();
                        // First tries to enable the network id of a config built from the AP
                        // credentials, and adds that config only if enabling fails.
                        boolean b = mWifiAdmin.enableNetWork(mWifiAdmin.CreateWifiInfo(ApName, ApPwd, ApPwdMode).networkId);
                        if (!b) {
                            mWifiAdmin.addNetwork(mWifiAdmin.CreateWifiInfo(ApName, ApPwd, ApPwdMode));
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * On a new thread, pushes the home credentials to the device, stops listening for online
     * events, and waits 3 s. It then rejoins ssid with ModePwd, using the same enable-then-add
     * steps as the scan; the receiver's second branch handles that connection.
     */
    private void checkDeviceInLocal() {
        LogUtils.i(TAG, "点击切换入网");

        new Thread(new Runnable() {

            @Override
            public void run() {
                // On failure the search ends as failed, and the phone still goes back to the home
                // network below.
                boolean b = FridgeController.getInstance().setFrigeratorWIFI(deviceId, ssid, pwd);
                if (!b) {
                    LogUtils.i(TAG, "set wifi failed");
                    endSearch(false);
                }
                try {

                    // Unregistered before leaving the AP, so no later online/offline callback
                    // changes deviceId.
                    FridgeController.getInstance().unRegisterDevicOnLineListener();
                    Thread.sleep(3000);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                LogUtils.i(TAG, "turn wifi back!!!!!!!!!!");
                mWifiAdmin.openWifi();
                boolean enabled = mWifiAdmin.enableNetWork(mWifiAdmin.CreateWifiInfo(ssid, pwd, ModePwd).networkId);
                if (!enabled) {
                    boolean added = mWifiAdmin.addNetwork(mWifiAdmin.CreateWifiInfo(ssid, pwd, ModePwd));
                    LogUtils.i(TAG, "addResult:" + added);
                }
            }
        }).start();

    }

    /**
     * 检查是否连接上aplink
     */
    private void switchFrigeratorWIFI(Runnable runnable) {
        // Blocks the calling thread: first up to 10 s on the runnable's monitor, then one-second
        // waits while genaralTimer < 30 and no device is online. Starting from 0, that is at most
        // about 40 s. A notify on the same object ends a wait early.
        LogUtils.d(TAG, this.sn + ":进线程             getCurrent ssid是否为空：" + (mWifiAdmin.getConnectionInfo().getSSID() == null));
        // wait() must be called while holding the object's monitor, otherwise it throws
        // IllegalMonitorStateException.
        synchronized (runnable) {
            try {
                runnable.wait(10 * 1000);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            while (genaralTimer < 30 && deviceId == -1) {
                genaralTimer++;
                LogUtils.d(TAG, "timers--:" + genaralTimer);
                try {
                    runnable.wait(1000);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 检查冰箱状态
     */
    private boolean checkFrigeratorStatus() {

        // Polls once per second until a device is online or the shared counter reaches 90. If the
        // counter already stands at 30, only about 60 s remain. Returns whether an id was
        // received.
        while (genaralTimer < 90 && deviceId == -1) {
            genaralTimer++;
            try {
                Thread.sleep(1 * 1000);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return deviceId != -1;

    }

    private void bind() {
        LogUtils.w(TAG, "ap configuration success---");
        Toast.makeText(this, R.string.linker_wifi_success, Toast.LENGTH_LONG).show();
        // new Handler() binds to the calling thread's Looper; the receiver runs this on the main
        // thread. The bind request goes out 10 s after the success toast.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                WhiteDeviceControl.getInstance().bindWhiteDevice(SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_BIND, sn);
            }
        }, 10000);
    }

    private void gotoRename() {
        Bundle bundle = new Bundle();
        // The serial, not the numeric deviceId, is passed under the "deviceId" key.
        bundle.putString("deviceId", sn);
        bundle.putString("deviceType", "Type_HeatWater");
        startActivity(new Intent().setClass(ConnectHeatWaterActivity.this, ConnectRenameActivity.class).putExtra("Bundle", bundle));
        finish();
    }

    // 确认wifi状态，是否可用
    private void checkWifiState() {
        // DISABLING and DISABLED only show a toast and leave wifiEnnable unchanged. ENABLING
        // already counts as usable, so scanning may start before Wi-Fi is fully up.
        int wifiState = mWifiAdmin.checkState();
        if (wifiState == WifiManager.WIFI_STATE_DISABLING) {
            MyToast.makeText(getString(R.string.wifi_closing), false, true).show();
        }
        else if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
            MyToast.makeText(getString(R.string.wifi_closed), false, true).show();
        }
        else if (wifiState == WifiManager.WIFI_STATE_ENABLING) {
            wifiEnnable = true;
            MyToast.makeText(getString(R.string.wifi_openning), false, true).show();
        }
        else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
            wifiEnnable = true;
        }
        else {
            LogUtils.i(TAG, "---_---晕......没有获取到状态---_---");
        }
    }

    /***************************************** 重写onHttpRequestSuccess/Error ********************************************/

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        // Only the bind event is handled here; other events are ignored.
        if (task.getEvent() == SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_BIND) {
            Toast.makeText(this, R.string.add_device_success, Toast.LENGTH_LONG).show();
            endSearch(true);
            // After success the search ends, the device list is refreshed from the cloud, and the
            // rename screen opens.
            DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
            gotoRename();
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        if (task.getEvent() == SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_BIND) {
            endSearch(false);
            MyToast.makeText(getString(R.string.device_add_failed), true, true).show();
            // On a bind error the search ends as failed and the activity stack is popped back to
            // WifiChooseActivity.
            ActivityStack.getInstance().popupToActivity(WifiChooseActivity.class.getName());
        }
    }
}
