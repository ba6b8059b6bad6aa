/*
 * Joins a stove's own Wi-Fi access point, named after its serial, and hands the device the home
 * network credentials. Then it returns the phone to the home network and binds the device or goes
 * to rename. startConnect registers a network-state receiver and starts a thread that rescans
 * every 3 s until the AP shows up and is joined. When the phone connects to that AP, the receiver
 * starts the IPP server, and the online listener sets deviceId and pushes the home ssid and pwd to
 * the device. The phone's next connection to the home ssid triggers bind or rename exactly once,
 * guarded by isApFind and isFirstBind. The scan thread, worker threads and main-thread callbacks
 * all share these flags and deviceId.
 */
package com.syvovio.ipp.activity.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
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

/**
 * 功能：烟灶sn 在烟灶SoftAp配网
 */
public class ConnectSmokeStoveActivity extends ConnectBaseActivity {
    private static final String TAG = ConnectSmokeStoveActivity.class.getSimpleName();

    /**是否继续扫描AP   */
    private boolean scanWifiState = true;

    private Thread scanWifiThread;

    private WifiAdmin mWifiAdmin;

    /**
     * Latest list from WifiAdmin, overwritten on every scan pass.
     */
    private List<ScanResult> mScanResults;

    /**要查找的设备AP名称  */
    private String ApName = null;

    /**
     * Credentials used each time a configuration for the device AP is built in scanApProcess.
     */
    private static final String ApPwd = "AP_PASSWORD";

    private static final int ApPwdMode = 3;

    /**是否已连接到设备AP  */
    private boolean isApFind = false;

    /**
     * Lets the home-network CONNECTED broadcast start bind or rename at most once; later CONNECTED
     * broadcasts for the same ssid are ignored.
     */
    private boolean isFirstBind = true;

    /**
     * Non-null only between startConnect and release, so release uses it to unregister the
     * receiver and listener just once.
     */
    private DeviceManager devManager;

    /**
     * 监听网络变化的广播接收器
     */
    private BroadcastReceiver connectWifiReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter registered in startConnect holds only this action, so other broadcasts
            // never reach the body.
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo state = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                LogUtils.i(TAG, "onReceive-------------NETWORK_STATE----" + state.getState());
                // WifiInfo reports the SSID wrapped in double quotes, so both comparisons below
                // quote the raw name: an ApName of ABC1 matches "ABC1" with its quotes.
                WifiInfo info = mWifiAdmin.getConnectionInfo();
                //手机已经连接到无线网络
                if (NetworkInfo.State.CONNECTED.equals(state.getState())) {
                    LogUtils.i(TAG, "Amy--->" + info.getSSID() + "----->" + ApName);
                    if (info.getSSID().equals("\"" + ApName + "\"") && !isApFind) {
                        LogUtils.i(TAG, "connect to Ap:" + ApName);
                        ConnectSmokeStoveActivity.this.isApFind = true;
                        // Restarts the wait counter now that the phone sits on the device AP.
                        genaralTimer = 0;
                        FridgeController.getInstance().initIppServer(ippOnlineListener);
                    } else if (info.getSSID().equals("\"" + ssid + "\"") && isApFind && isFirstBind) {
                        LogUtils.i(TAG, "connect to ssid:" + ssid);
                        ConnectSmokeStoveActivity.this.isFirstBind = false;
                        if (ConnectSmokeStoveActivity.this.needBind) {
                            LogUtils.i(TAG, "need bind, so go to bind!");
                            bind();
                        } else {
                            LogUtils.i(TAG, "donot need bind, so go to rename!");
                            gotoRename();
                        }
                    }
                }

                if (NetworkInfo.State.DISCONNECTED.equals(state.getState())) {
                    //手机已经断开连接
                    if (isApFind) {
                    }
                }
                // While scanning is still on, a drop ends the search as failed; scanApProcess
                // clears scanWifiState on a match, so the planned drop when leaving the AP does
                // not abort.
                if (NetworkInfo.State.DISCONNECTED.equals(state.getState())) {
                    if (scanWifiState) {
                        LogUtils.i(TAG, "Network id disconnected or changed, stop config");
                        dismissProgressDialog();
                        endSearch(false);
                    }
                }

            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs the same cleanup as release, so the scan loop and receiver do not outlive the
        // screen.
        release(false);
    }

    @Override
    protected void release(boolean isSwitch) {
        try {
            IppDialogFactory.getInstance().dismissDialog();
            scanWifiState = false;
            if (null != devManager) {
                unregisterReceiver(connectWifiReceiver);
                FridgeController.getInstance().unRegisterDevicOnLineListener();
                FridgeController.getInstance().release();
                devManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void startConnect() {
        super.startConnect();
        // ApName must be set before the scan thread starts, since each pass compares scan results
        // to it.
        ApName = this.sn;
        // 动态注册网络变化广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(connectWifiReceiver, filter);

        mWifiAdmin = new WifiAdmin(this);
        devManager = FridgeController.getInstance().initDeviceManager(this);
        // The receiver is registered before the scan begins, so the CONNECTED broadcast for the
        // device AP cannot be missed.
        ApScanThread();
    }

    public void ApScanThread() {
        // Resets both flags so a restarted scan again waits for the AP and again allows the AP
        // branch in the receiver.
        scanWifiState = true;
        isApFind = false;
        scanWifiThread = new Thread(new Runnable() {

            @Override
            public void run() {
                while (scanWifiState) {
                    scanApProcess();
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
        scanWifiThread.start();
    }

    /**
     * Only ever set to true in checkWifiState; until Wi-Fi reports enabling or enabled, each pass
     * skips the scan.
     */
    private boolean wifiEnnable = false;

    /**
     * ScanResult SSIDs carry no quotes, so the raw ApName is compared here. The first match stops
     * the loop and joins the AP, and the break ignores any later duplicates.
     */
    private void scanApProcess() {
        checkWifiState();
        if (wifiEnnable) {
            mWifiAdmin.startScan();
            LogUtils.i(TAG, "ApProcess---startScan--------------");
            mScanResults = mWifiAdmin.getWifiList();
            if (mScanResults != null && mScanResults.size() > 0) {
                int ApCount = mScanResults.size();
                for (int i = 0; i < ApCount; i++) {
                    LogUtils.i(TAG, "ApProcess--------------" + mScanResults.get(i).SSID);
                    if (mScanResults.get(i).SSID.equals(ApName)) {
                        scanWifiState = false;
                        mWifiAdmin.openWifi();
                        WifiConfiguration config = mWifiAdmin.CreateWifiInfo(ApName, ApPwd, ApPwdMode);
                        boolean result = false;
                        result = mWifiAdmin.enableNetWork(config.networkId);
                        // If the created configuration cannot be enabled by its networkId, a fresh
                        // configuration for the same AP is added instead.
                        if (!result) {
                            mWifiAdmin.addNetwork(mWifiAdmin.CreateWifiInfo(ApName, ApPwd, ApPwdMode));
                        }
                        break;
                    }
                }
            }
        }
    }

    private IppDeviceOnlineListener ippOnlineListener = new IppDeviceOnlineListener() {

        @Override
        public void onDeviceOnLine(String ippId, String deviceSn) {
            LogUtils.i(TAG, "上线 id:" + ippId + ",sn--->" + deviceSn);
            // A non-numeric ippId throws here; -1 in deviceId means no device is online.
            deviceId = Integer.parseInt(ippId);
            if (deviceId != -1) {
                checkDeviceInLocal();
            }
        }

        @Override
        public void onDeviceOffLine(String ippId, String deviceSn) {
            // Going offline restores the -1 "no device" marker that the wait loops test.
            deviceId = -1;
            LogUtils.i(TAG, "下线 id:" + ippId + ",sn--->" + deviceSn);
        }

    };

    //等待设备上线的计数（秒）
    private int genaralTimer = 0;
    /**
     * Boxed Integer; `-1 == deviceId` unboxes it, so it must never be set to null.
     */
    private Integer deviceId = -1;

    /**
     * Worker thread: sends the home ssid and pwd to the device with the id from onDeviceOnLine,
     * and ends the search as failed if that call returns false.
     */
    private void checkDeviceInLocal() {
        LogUtils.i(TAG, "点击切换入网");
        new Thread(new Runnable() {

            @Override
            public void run() {
                boolean result = FridgeController.getInstance().setFrigeratorWIFI(deviceId, ssid, pwd);
                if (!result) {
                    LogUtils.i(TAG, "set wifi failed");
                    endSearch(false);
                } else {
                    try {
                        // Stops further online/offline callbacks before the switch. The 3 s pause
                        // gives the device time before the phone leaves its AP.
                        FridgeController.getInstance().unRegisterDevicOnLineListener();
                        Thread.sleep(3000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtils.i(TAG, "turn wifi back!!!!!!!!!!");
                    mWifiAdmin.openWifi();
                    // Rejoining the home network fires the CONNECTED broadcast that the receiver's
                    // second branch handles.
                    WifiConfiguration config = mWifiAdmin.CreateWifiInfo(ssid, pwd, ModePwd);
                    boolean result1 = false;
                    result1 = mWifiAdmin.enableNetWork(config.networkId);
                    if (!result1) {
                        result1 = mWifiAdmin.addNetwork(mWifiAdmin.CreateWifiInfo(ssid, pwd, ModePwd));
                        LogUtils.i(TAG, "addResult:" + result1);
                    }
                }
            }
        }).start();
    }

    private void switchFrigeratorWIFI(Runnable runnable) {
        LogUtils.d(TAG, sn + ":进线程             getCurrent ssid是否为空：" + (null == mWifiAdmin.getConnectionInfo().getSSID()));
        synchronized (runnable) {
            try {
                runnable.wait(1000 * 10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            while ((genaralTimer < (60 / 2)) && -1 == deviceId) {
                genaralTimer++;
                LogUtils.d(TAG, "timers--:" + genaralTimer);
                try {
                    runnable.wait(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean checkFrigeratorStatus() {
        while ((genaralTimer < (180 / 2)) && -1 == deviceId) {
            genaralTimer++;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return -1 != deviceId;
    }

    private void bind() {
        LogUtils.w(TAG, "ap configuration success---");
        Toast.makeText(this, R.string.linker_wifi_success, Toast.LENGTH_LONG).show();

        // bind is reached from onReceive on the main thread, so this Handler posts there. The bind
        // request goes out 10 s later, and its reply arrives in onHttpRequestSuccess or
        // onHttpRequestError.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WhiteDeviceControl.getInstance().bindWhiteDevice(SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_BIND, sn);
            }
        }, 10 * 1000);

    }

    /**
     * Passes the serial under key "deviceId" inside a Bundle extra named "Bundle". finish removes
     * this screen from the back stack.
     */
    private void gotoRename() {
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", sn);
        bundle.putString("deviceType", "Type_SmokeStove");
        startActivity(new Intent().setClass(this, ConnectRenameActivity.class).putExtra("Bundle", bundle));
        finish();
    }

    /**
     * 檢查wifi狀態
     */
    private void checkWifiState() {
        // Disabling and disabled only show a toast and leave wifiEnnable untouched; enabling
        // already counts as usable.
        int stste = mWifiAdmin.checkState();
        if (stste == WifiManager.WIFI_STATE_DISABLING) {
            MyToast.makeText(getString(R.string.wifi_closing), false, true).show();
        } else if (stste == WifiManager.WIFI_STATE_DISABLED) {
            MyToast.makeText(getString(R.string.wifi_closed), false, true).show();
        } else if (stste == WifiManager.WIFI_STATE_ENABLING) {
            wifiEnnable = true;
            MyToast.makeText(getString(R.string.wifi_openning), false, true).show();
        } else if (stste == WifiManager.WIFI_STATE_ENABLED) {
            wifiEnnable = true;
        } else {
            LogUtils.i(TAG, "---_---晕......没有获取到状态---_---");
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask httpRequestTask) {
        // Only the bind reply is handled; a success ends the search, refreshes the device list
        // from the cloud, then opens rename.
        if (httpRequestTask.getEvent() == SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_BIND) {
            Toast.makeText(this, R.string.add_device_success, Toast.LENGTH_LONG).show();
            endSearch(true);
            DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
            gotoRename();
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask httpRequestTask) {
        // A failed bind ends the search and unwinds the stack back to the Wi-Fi choice screen.
        if (httpRequestTask.getEvent() == SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_BIND) {
            endSearch(false);
            MyToast.makeText(getString(R.string.device_add_failed), true, true).show();
            ActivityStack.getInstance().popupToActivity(WifiChooseActivity.class.getName());
        }
    }
}
