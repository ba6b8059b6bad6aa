/*
 * Pairs a new appliance with the home Wi-Fi and then binds or renames it. startConnect asks the
 * server for its time. That reply starts a local clock and asks for the pairing mode, which picks
 * one of three paths: AP mode, KL mode, or binding at once. In AP mode, a scan thread looks for a
 * hotspot named after sn and joins it, while a receiver tracks which network the phone is on. The
 * device-online listener then sends it ssid and pwd, and the phone returns to the home network,
 * where binding or renaming follows. KL mode broadcasts the credentials over UDP and searches the
 * LAN on timed handler callbacks. myPwChoice records the path so that release tears down only what
 * that path started.
 */
package com.syvovio.ipp.activity.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.data.WifiAdmin;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.fridge.DeviceManager;
import com.syvovio.ipp.activity.fridge.FridgeController;
import com.syvovio.ipp.activity.fridge.softap.IppDeviceOnlineListener;
import com.syvovio.ipp.activity.white.BindTypeCategory;
import com.syvovio.ipp.activity.white.WhiteDeviceControl;
import com.syvovio.ipp.activity.white.whitekl.FindDeviceUtil;
import com.syvovio.ipp.activity.white.whitekl.FindDeviceUtil.OnReceivingPackageListener;
import com.syvovio.ipp.activity.white.whitekl.UdpService;
import com.syvovio.ipp.activity.white.whitekl.WifiConnect;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every path ends in gotoRename, which finishes the activity and so runs release through
 * onDestroy.
 */
public class ConnectWhiteActivity extends ConnectBaseActivity {
	private final String TAG = ConnectWhiteActivity.class.getSimpleName();
	/**
	 * Keeps the AP scan loop running, and also tells the receiver that a disconnect happened while
	 * still scanning.
	 */
	private boolean scanWifiState = true;
	private WifiAdmin mWifiAdmin;
	private static final String ApPwd = "AP_PASSWORD_PLACEHOLDER";// AP模式密码
	/**
	 * Passed as the encryption type to CreateWifiInfo, together with ApPwd.
	 */
	private static final int ApPwdMode = 3;// AP模式加密类型
	private String ApName = null;
	private List<ScanResult> mScanResults;
	private Thread scanWifiThread;
	private boolean isApFind = false;
	private boolean isFirstBind = true;
	private Handler handler = new Handler();
	private boolean hasStop = false;
	private boolean isFailed = false;
	BindTypeCategory enumPwChoice;
	private DeviceManager devManager;
	/**
	 * Static, so getTimeLine can read it without an instance; the GET_WHITE_TIME branch sets it
	 * and a timer task advances it.
	 */
	private static long time;// 获取设备时间戳
	private String myPwChoice;
	private String pwChoice;
	private WifiConnect conn;
	/**
	 * One Timer shared by every instance; only the latest timeTask is kept and cancelled.
	 */
	private static Timer timeTicker = new Timer();
	private static TimerTask timeTask;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		release(false);
	}

	@Override
	protected void release(boolean quit) {
		LogUtils.d(TAG, "release");
		// Null when no mode reply has arrived, or for dppw, and then nothing is torn down.
		if (myPwChoice != null) {
			if (myPwChoice.equals("AP")) {
				try {
					IppDialogFactory.getInstance().dismissDialog();
					scanWifiState = false;
					// devManager is set only by pwApModel, so the receiver is unregistered only if
					// it was registered; nulling it makes a second call skip this block.
					if (devManager != null) {
						this.unregisterReceiver(connectWifiReceiver);
						FridgeController.getInstance().unRegisterDevicOnLineListener();
						FridgeController.getInstance().release();
						devManager = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (myPwChoice.equals("KL")) {
				if (deviceFinder != null) {
					deviceFinder.setWaiting(false);
				}
				// Drops every pending SimpleConfig callback, including the 15 s search and the 60
				// s and 120 s stops.
				handler.removeCallbacksAndMessages(null);
				closeUdp();
			}

		}

	}

	@Override
	protected void startConnect() {
		super.startConnect();
		WhiteDeviceControl.getInstance().getWhiteTime(SystemConfig.NewWhiteDeviceEvent.GET_WHITE_TIME);
	}

	public void ApScanThread() {
		scanWifiState = true;
		isApFind = false;
		// Polls every 3 s on a background thread until scanApProcess finds the AP or release
		// clears scanWifiState.
		scanWifiThread = new Thread(new Runnable() {
			public void run() {
				while (scanWifiState) {
					scanApProcess();
					try {
						Thread.sleep(1000 * 3);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		scanWifiThread.start();
	}

	private boolean wifiEnnable = false;

	private void scanApProcess() {
		checkWifiState();
		// No scan while Wi-Fi reports disabled or disabling.
		if (wifiEnnable) {
			mWifiAdmin.startScan();
			LogUtils.i(TAG, "ApProcess---startScan--------------");
			mScanResults = mWifiAdmin.getWifiList();
			if (mScanResults != null && mScanResults.size() > 0) {
				int size = mScanResults.size();
				for (int i = 0; i < size; i++) {
					LogUtils.i(TAG, "ApProcess--------------" + mScanResults.get(i).SSID);
					if (mScanResults.get(i).SSID.equals(ApName)) {
						// Stopping the loop here also tells the receiver that a later disconnect
						// is the expected switch to the AP, not a failure.
						scanWifiState = false;
						// 如果找到AP站点，直接连接
						mWifiAdmin.openWifi();
						// Enables the network id from CreateWifiInfo; if that fails, the
						// configuration is added instead.
						if (!mWifiAdmin.enableNetWork(mWifiAdmin.CreateWifiInfo(ApName, ApPwd, ApPwdMode).networkId)) {
							mWifiAdmin.addNetwork(mWifiAdmin.CreateWifiInfo(ApName, ApPwd, ApPwdMode));
						}
						return;
					}
				}
			}
		}
	}

	/**
	 * 热点方式
	 */

	// 连接wifi的BroadcastReceiver
	private BroadcastReceiver connectWifiReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				LogUtils.i(TAG, "onReceive-------------NETWORK_STATE----" + netInfo.getState());
				WifiInfo mWifiInfo = mWifiAdmin.getConnectionInfo();
				if (State.CONNECTED.equals(netInfo.getState())) {
					LogUtils.i(TAG, "Alex--->" + mWifiInfo.getSSID() + "----->" + ApName);
					// getSSID usually returns the name in double quotes, so the comparison adds
					// them. isApFind makes sure the IPP server starts once per AP join.
					if (mWifiInfo.getSSID().equals("\"" + ApName + "\"") && isApFind == false) {
						LogUtils.i(TAG, "connect to Ap:" + ApName);
						isApFind = true;
						// Resets the shared second counter that the polling helpers count against.
						genaralTimer = 0;
						FridgeController.getInstance().initIppServer(ippOnlineListener);
					} else if (mWifiInfo.getSSID().equals("\"" + ssid + "\"") && isApFind == true && isFirstBind) {
						LogUtils.i(TAG, "connect to ssid:" + ssid);
						isFirstBind = false;
						if (needBind) {
							LogUtils.i(TAG, "need bind, so go to bind!");
							bind();
						} else {// 不需要绑定，进行重命名
							LogUtils.i(TAG, "donot need bind, so go to rename!");
							gotoRename();
						}
					}

				}
				if (State.DISCONNECTED.equals(netInfo.getState()) && isApFind == true) {
				}
				if (State.DISCONNECTED.equals(netInfo.getState()) && scanWifiState == true) {// 扫描中wifi断开，结束配置
					LogUtils.i(TAG, "Network id disconnected or changed, stop config");
					dismissProgressDialog();
					endSearch(false);
				}
			}
		}
	};

	private IppDeviceOnlineListener ippOnlineListener = new IppDeviceOnlineListener() {

		@Override
		public void onDeviceOnLine(String sn_id, String sn_data) {
			LogUtils.i(TAG, "上线 id:" + sn_id + ",sn--->" + sn_data);
			// parseInt throws NumberFormatException for a non-numeric id.
			deviceId = Integer.parseInt(sn_id);
			if (deviceId != -1) {
				checkDeviceInLocal();
			}
		}

@Override
public void onDeviceOffLine(String sn_id, String sn_data) {
deviceId = -1;
LogUtils.i(TAG, "下线 id:" + sn_id + ",sn--->" + sn_data);
}
};

private int genaralTimer = 0;
private Integer deviceId = -1;

private void checkDeviceInLocal() {
LogUtils.i(TAG, "点击切换入网");
new Thread(new Runnable() {
@Override
public void run() {
// When sending the credentials fails, the search ends as failed and the phone still goes back to the
// home network.
if (!FridgeController.getInstance().setFrigeratorWIFI(deviceId, ssid, pwd)) {
LogUtils.i(TAG, "set wifi failed");
endSearch(false);
}
// wait needs the monitor of the object it is called on, so the thread locks itself; the result is
// a 3 s pause before leaving the device's network.
synchronized (Thread.currentThread()) {
try {
FridgeController.getInstance().unRegisterDevicOnLineListener();
Thread.currentThread().wait(3000);
} catch (Exception e) {
e.printStackTrace();
}
}
LogUtils.i(TAG, "turn wifi back!!!!!!!!!!");
mWifiAdmin.openWifi();
// Rejoins the home network with the ssid, pwd and ModePwd values from ConnectBaseActivity; the
// connection then reaches the receiver's home-network branch.
if (!mWifiAdmin.enableNetWork(mWifiAdmin.CreateWifiInfo(ssid, pwd, ModePwd).networkId)) {
boolean ok = mWifiAdmin.addNetwork(mWifiAdmin.CreateWifiInfo(ssid, pwd, ModePwd));
LogUtils.i(TAG, "addResult:" + ok);
}
}
}).start();
}

private void switchFrigeratorWIFI(Runnable run) {
LogUtils.d(TAG,
sn + ":进线程             getCurrent ssid是否为空：" + (mWifiAdmin.getConnectionInfo().getSSID() == null));
// Waits 10 s, then 1 s per step until deviceId is set or genaralTimer reaches 30. Starting from 0,
// that is at most 40 s in all.
synchronized (run) {
try {
run.wait(10 * 1000);
} catch (InterruptedException e) {
e.printStackTrace();
}
while (genaralTimer < 30 && deviceId == -1) {
genaralTimer++;
LogUtils.d(TAG, "timers--:" + (genaralTimer));
try {
run.wait(1 * 1000);
} catch (InterruptedException e) {
e.printStackTrace();
}
}
}
}

private boolean checkFrigeratorStatus() {
// Sleeps 1 s per step while genaralTimer is below 90. Starting from 30, it gives up after at most
// 60 more seconds and returns false if the device never came online.
while (genaralTimer < 90 && deviceId == -1) {
genaralTimer++;
try {
Thread.sleep(1000);
} catch (InterruptedException e) {
e.printStackTrace();
}
}
return deviceId == -1 ? false : true;
}

private void bind() {
LogUtils.w(TAG, "wifi configuration success---");
runOnUiThread(new Runnable() {
@Override
public void run() {
Toast.makeText(ConnectWhiteActivity.this, R.string.linker_wifi_success, Toast.LENGTH_LONG).show();
// Created on the UI thread, so this Handler posts to the main looper. The bind request goes out 10
// s after the toast, and its reply arrives under WHITE_DEVICE_BIND.
new Handler().postDelayed(new Runnable() {
@Override
public void run() {
WhiteDeviceControl.getInstance().bindWhiteDevice(SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_BIND, sn);
}
}, 10 * 1000);
}
});
}

// 重命名
private void gotoRename() {
Bundle data = new Bundle();
data.putString("deviceId", sn);
data.putString("deviceType", whiteType);
// The rename screen receives sn under "deviceId", inside a Bundle extra named "Bundle".
startActivity(new Intent().setClass(this, ConnectRenameActivity.class).putExtra("Bundle", data));
finish();
}

private void checkWifiState() {
int i = mWifiAdmin.checkState();
if (i == WifiManager.WIFI_STATE_DISABLING) {
showToastOnUiThread(R.string.wifi_closing);
} else if (i == WifiManager.WIFI_STATE_DISABLED) {
showToastOnUiThread(R.string.wifi_closed);
} else if (i == WifiManager.WIFI_STATE_ENABLING) {
// Enabling counts as enabled. Nothing shown resets wifiEnnable to false once it is set.
wifiEnnable = true;
showToastOnUiThread(R.string.wifi_openning);
} else if (i == WifiManager.WIFI_STATE_ENABLED) {
wifiEnnable = true;
} else {
LogUtils.i(TAG, "---_---晕......没有获取到状态---_---");
}
}

// 扫描线程中调用，Toast 需在主线程显示
private void showToastOnUiThread(final int resId) {
runOnUiThread(new Runnable() {
@Override
public void run() {
Toast.makeText(ConnectWhiteActivity.this, resId, Toast.LENGTH_LONG).show();
}
});
}

@Override
protected void onHttpRequestSuccess(HttpRequestTask task) {
switch (task.getEvent()) {
case SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_PW_CHOICE:
pwChoice = (String) task.getData();
// Enum.valueOf throws IllegalArgumentException for a name with no matching constant, and
// NullPointerException for null.
enumPwChoice = Enum.valueOf(BindTypeCategory.class, pwChoice);
LogUtils.i(TAG, "pwChoice" + pwChoice);
if (BindTypeCategory.sof.equals(enumPwChoice) || BindTypeCategory.sof2.equals(enumPwChoice)
|| BindTypeCategory.sof3.equals(enumPwChoice) || BindTypeCategory.newac.equals(enumPwChoice)) {
pwApModel();
} else if (BindTypeCategory.kl1.equals(enumPwChoice) || BindTypeCategory.kl2.equals(enumPwChoice)
|| BindTypeCategory.kl3.equals(enumPwChoice) || BindTypeCategory.kl4.equals(enumPwChoice)
|| BindTypeCategory.kl5.equals(enumPwChoice) || BindTypeCategory.kl6.equals(enumPwChoice)
|| BindTypeCategory.kl7.equals(enumPwChoice) || BindTypeCategory.kl8.equals(enumPwChoice)) {
pwKlModel();
} else if (BindTypeCategory.dppw.equals(enumPwChoice)) {
// dppw skips both AP and KL modes and binds straight away, leaving myPwChoice null.
bind();

}
break;
case SystemConfig.NewWhiteDeviceEvent.GET_WHITE_TIME:
time = (Long) task.getData();
WhiteDeviceControl.getInstance().whiteDevicePwChoice(SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_PW_CHOICE, sn);
// Cancelling before rescheduling leaves only one task advancing the clock.
if (timeTask != null) {
timeTask.cancel();
}
timeTask = new TimerTask() {

@Override
public void run() {
time = time + 5000;
}
};
// Adds 5000 every 5 s after a 5 s delay, so the clock lags by up to 5 s between ticks. For
// example, 1000000 reads 1010000 after 12 s.
timeTicker.scheduleAtFixedRate(timeTask, 5000, 5000);
break;
case SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_BIND:
Toast.makeText(this, R.string.add_device_success, Toast.LENGTH_LONG).show();
endSearch(true);
DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
gotoRename();
break;
}
}

private void pwKlModel() {
myPwChoice = "KL";
SimpleConfig(ssid, pwd);
}

private void pwApModel() {
myPwChoice = "AP";
ApName = sn;
IntentFilter filter = new IntentFilter();
filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
this.registerReceiver(connectWifiReceiver, filter);
mWifiAdmin = new WifiAdmin(ConnectWhiteActivity.this);
devManager = FridgeController.getInstance().initDeviceManager(this);
ApScanThread();
}

public static long getTimeLine() {
return time;
}

@Override
protected void onHttpRequestError(HttpRequestTask task) {
switch (task.getEvent()) {
case SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_BIND:
endSearch(false);
MyToast.makeText(this.getString(R.string.device_add_failed), true, true).show();
// Only bind errors are handled: the search ends as failed and the stack pops back to the network
// choice screen.
ActivityStack.getInstance().popupToActivity(WifiChooseActivity.class.getName());
}
}

/**
* 一键配置
*/

FindDeviceUtil deviceFinder;

/**
 * Timeline from the call: UDP broadcast at 0 s, LAN search at 15 s, UDP stopped at 60 s, and
 * everything stopped at 120 s with isFailed set. These callbacks still run after an earlier
 * success, until release removes them when the search ends.
 */
void SimpleConfig(String ssid, String pwd) {
// setFinish(false) comes before the thread starts, and closeUdp later ends the broadcast with
// setFinish(true).
udpService = new UdpService(ssid, pwd, null, this, sn);
udpService.setFinish(false);
conn = new WifiConnect(getApplicationContext());
new Thread(udpService).start();
handler.postDelayed(new Runnable() {

@Override
public void run() {
deviceFinder = new FindDeviceUtil(ConnectWhiteActivity.this, pwChoice);

findDevice(deviceFinder, sn, conn, new OnReceivingPackageListener() {
@Override
public void success() {
Log.d(TAG, "success -- ");
// Stops the broadcast before binding, so it does not run on until the 60 s callback.
closeUdp();
if (needBind) {
bind();
} else {// 不需要绑定，进行重命名
gotoRename();
LogUtils.i(TAG, "donot need bind, so go to rename!");
}
Log.d(TAG, "NetSettingWifiControler --> success: ");
// Set after binding or renaming starts, so the 120 s callback skips its failure log.
hasStop = true;
}

@Override
public void failed() {
// A failed search only logs; the 120 s callback is what ends the attempt.
Log.d("ab----", "NetSettingWifiControler --> failed: ");
}
});

}
}, 15 * 1000);
handler.postDelayed(new Runnable() {
@Override
public void run() {
closeUdp();
Log.d("ab----", "NetSettingWifiControler -->close UdpService");
}
}, 60 * 1000);

handler.postDelayed(new Runnable() {
@Override
public void run() {

closeUdp();
if (deviceFinder != null) {
deviceFinder.stopFinding();
}
Log.d(TAG, "等待结束");
isFailed = true;
if (!hasStop) {
Log.d("ab----", "NetSettingWifiControler -->入网失败");
}
}
}, 2 * 60 * 1000);
}

/**
 * Nulling the service after stopping it makes a repeat call from release or a timer do nothing.
 */
public void closeUdp() {
if (udpService != null) {
udpService.setFinish(true);
udpService = null;
}
}

void findDevice(FindDeviceUtil finder, String deviceId, WifiConnect conn, OnReceivingPackageListener listener) {
finder.findDeviceInLan(listener, deviceId, conn, 0);
}

private UdpService udpService;
}
