/*
 * Configures an air cleaner onto Wi-Fi over UDP and, when binding is requested, registers it with
 * the server before opening the rename screen. The base activity calls startConnect once the
 * intent extras are valid. startConnect hands ssid, pwd and sn to the UdpHelperW singleton and
 * registers this activity for its success and timeOut callbacks. The bind request's HTTP result
 * ends the search. On success it refreshes the device list and goes to rename; on error it returns
 * the stack to WifiChooseActivity.
 */
package com.syvovio.ipp.activity.connect;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.white.WhiteDeviceControl;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;

public class ConnectAirCleanerActivity extends ConnectBaseActivity
		implements UdpHelperW.IConfigObser {
	private String TAG = ConnectAirCleanerActivity.class.getSimpleName();
	private UdpHelperW udpHelper;

	@Override
	protected void startConnect() {
		super.startConnect();
		//配置设备
		udpHelper = UdpHelperW.getInstance(this);
		udpHelper.setIConfigObser(this);
		// 120 * 1000 = 120000 ms, the same two minutes as the base activity's countdown.
		udpHelper.setCFGTimeOut(120*1000L);
		udpHelper.startCFG(ssid, pwd,sn );
	}

	@Override
	public void success() {
		LogUtils.d(TAG, "Kai 配置净化器成功！");
		if (needBind) {
			LogUtils.d(TAG, "need bind, so go to bind");
			// Stops UDP configuration before the server bind is sent. release nulls udpHelper, so
			// later calls from endSearch or onDestroy do nothing.
			release(true);
			bind();
		} else {
			LogUtils.d(TAG, "donot need bind, so go to rename");
			gotoRename();
		}
	}

	@Override
	public void timeOut() {
		LogUtils.w(TAG, "Kai 配置净化器超时！");
		endSearch(false);
	}

	@Override
	protected void release(boolean isSuccess) {

		if (udpHelper != null) {
			udpHelper.stopCFG();
			udpHelper = null;
		}

	}

	private void bind() {
		// Posted with runOnUiThread so the bind request starts on the UI thread, whichever thread
		// delivered success().
		runOnUiThread(new Runnable() {
			public void run() {
				WhiteDeviceControl.getInstance().bindWhiteDevice(
						SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_BIND,
						sn);
			}
		});
	}

	public  void gotoRename(){
		Bundle mybundle = new Bundle();
		mybundle.putString("deviceId", sn);
		mybundle.putString("deviceType", "Type_AirCleaner");
		startActivity(new Intent().setClass(this, ConnectRenameActivity.class).putExtra("Bundle", mybundle));
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dismissProgressDialog();
		release(false);
	}

	@Override
	protected void onHttpRequestSuccess(HttpRequestTask task) {
		// Only the bind event is handled here; results of any other request are ignored.
		if (task.getEvent() == SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_BIND) {
			Toast.makeText(this, R.string.add_device_success, Toast.LENGTH_LONG).show();
			endSearch(true);
			DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
			gotoRename();
		}
	}

	@Override
	protected void onHttpRequestError(HttpRequestTask task) {
		if (task.getEvent() == SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_BIND) {
			endSearch(false);
			MyToast.makeText(getString(R.string.device_add_failed), true, true).show();
			ActivityStack.getInstance().popupToActivity(WifiChooseActivity.class.getName());
		}
	}
}
