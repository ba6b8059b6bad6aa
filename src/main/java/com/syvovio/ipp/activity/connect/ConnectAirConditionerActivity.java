/*
 * Configures an air conditioner onto Wi-Fi over UDP through the UdpHelperAC singleton. It then
 * either binds the device to the server or goes straight to the rename screen, depending on the
 * needBind extra. The static go method builds the intent whose extras the base activity reads in
 * onCreate, and startConnect runs only when those are valid. The bind request's HTTP outcome
 * decides the ending. Success ends the search, refreshes the device list from the cloud and opens
 * rename. An error ends the search as failed and pops back to WifiChooseActivity.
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
import com.syvovio.ipp.test.AppTool;
import com.syvovio.ipp.view.MyToast;

public class ConnectAirConditionerActivity extends ConnectBaseActivity
		implements UdpHelperAC.IConfigObser {
	private String TAG = ConnectAirConditionerActivity.class.getSimpleName();
	private UdpHelperAC udpHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void startConnect() {
		super.startConnect();
		//配置空调
		udpHelper = UdpHelperAC.getInstance(this);
		udpHelper.setIConfigObser(this);
		// 600 * 1000 = 600000 ms, ten minutes, which is longer than the base activity's 120 s
		// countdown. That countdown's endSearch(false) therefore normally fires first, and release
		// then stops configuration.
		udpHelper.setCFGTimeOut(600 * 1000L);
		udpHelper.startCFG(ssid, pwd,sn );
	}

	@Override
	public void success() {
		// Configuration is not stopped before binding here. release runs later, from endSearch
		// after the bind result or from onDestroy.
		if (needBind) {
			bind();
		} else {
			gotoRename();
		}
	}

	@Override
	public void timeOut() {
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
		// 调用接口通知服务器开始绑定
		runOnUiThread(new Runnable() {
			public void run() {
				WhiteDeviceControl.getInstance().bindWhiteDevice(
						SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_BIND,
						sn);
			}
		});
	}

	private void gotoRename(){
		Bundle mybundle = new Bundle();
		mybundle.putString("deviceId", sn);
		mybundle.putString("deviceType", "Type_AirConditioner");
		startActivity(new Intent().setClass(this, ConnectRenameActivity.class).putExtra("Bundle", mybundle));
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dismissProgressDialog();
		release(false);
	}

	/**
	 * The extra keys must match the ones ConnectBaseActivity.onCreate reads, and a mode_pwd of 0
	 * makes onCreate skip startConnect. AppTool.currAct is used as the context that launches the
	 * activity.
	 */
	public static void go(String sn, String ssid,String pwd,int mode_pwd,boolean needBind){
		Intent intent = new Intent().putExtra("sn", sn)
				.putExtra("SSID", ssid)
				.putExtra("PWD", pwd)
				.putExtra("MODEPWD", mode_pwd)
				.putExtra("needBind", needBind);
		intent.setClass(AppTool.currAct, ConnectAirConditionerActivity.class);
		AppTool.currAct.startActivity(intent);
	}

	@Override
	protected void onHttpRequestSuccess(HttpRequestTask task) {
		if (task.getEvent() == SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_BIND){
			Toast.makeText(this, R.string.add_device_success, Toast.LENGTH_LONG).show();

			endSearch(true);
			DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
			gotoRename();
		}
	}

	@Override
	protected void onHttpRequestError(HttpRequestTask task) {
		if(task.getEvent() == SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_BIND){
			endSearch(false);
			MyToast.makeText(getString(R.string.device_add_failed), true,true).show();
			ActivityStack.getInstance().popupToActivity(WifiChooseActivity.class.getName());
		}
	}
}
