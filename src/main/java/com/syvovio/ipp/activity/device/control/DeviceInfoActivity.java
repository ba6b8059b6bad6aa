/*
 * Shows one device's detail page in a WebView and removes the device from the account. The page
 * pulls its rows through getUiJson and reports taps through onClikEvent. The unbind path is picked
 * by the device's type id and sends one or more requests. Each reply comes back by event number in
 * onHttpRequestSuccess or onHttpRequestError, which either sends the next request or refreshes the
 * device list and returns to DeviceManageActivity. The shared state is comDev, the parallel unbind
 * lists and the timestamp in flag; the door-lock path finishes through the SDK callback instead.
 */
package com.syvovio.ipp.activity.device.control;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.CMMDatas;
import com.syvovio.ipp.activity.connect.ConnectController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.activity.device.panel.SightPanelController;
import com.syvovio.ipp.activity.device.share.ShareDeviceRequestInfo;
import com.syvovio.ipp.activity.white.WhiteDeviceControl;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.bean.BaseResult;
import com.syvovio.ipp.chuser.common.DeviceErr;
import com.syvovio.ipp.chuser.devusr.AsynDeviceCloudInterface;
import com.syvovio.ipp.chuser.devusr.DevUsrNetData;
import com.syvovio.ipp.chuser.devusr.ResultCallBack;
import com.syvovio.ipp.chuser.exception.IPPUserException;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.ixnezo.wukit.kits.WukitEventHandler;
import com.ixnezo.wukit.support_devs.AllKit;
import com.idelan.BasicSDK.ResponseMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing WukitEventHandler lets callback receive SDK events, which the door-lock unbind
 * relies on.
 */
public class DeviceInfoActivity extends MyBaseActivity implements
		WukitEventHandler {

	private final String TAG = "DeviceInfoActivity";
	/**
	 * Taken from the launching intent and changed in place later: its share list, and its name
	 * when that name is empty or refreshed.
	 */
	private ComDevice comDev;
	private List<CameraShareInfo> cameraShareInfo = new ArrayList<CameraShareInfo>();
	/**
	 * Snapshot of every device from DeviceController, refilled on channel 20001 and searched by
	 * setBindDevice.
	 */
	List<ComDevice> bindDev = new ArrayList<ComDevice>();
	private List<ShareDeviceRequestInfo> devList = new ArrayList<ShareDeviceRequestInfo>();
	/**
	 * devbindList, devproIdList and devtypeList are parallel: the same index describes one device.
	 * They are filled together by addUnbindSensor or addUnbindLinker, and report reads them by
	 * index.
	 */
	private List<String> devbindList = new ArrayList<String>();
	private List<String> devproIdList = new ArrayList<String>();
	private List<String> devtypeList = new ArrayList<String>();
	/**
	 * Armed after the door-lock unbind request is sent; callback acts on only the first event 4
	 * while it is true, then clears it.
	 */
	private boolean devDelFlag = false;
	public static final int SHOW_TIPS = 2000;

	private boolean isActivityshowing = false;
	/**
	 * Timestamp passed to getAllDevice after a deletion; only the list reply carrying this same
	 * timestamp closes the page.
	 */
	private long flag;
	/**
	 * Computed once in onCreate by isSupportShare; getUiJson and the share click both read it.
	 */
	private boolean isCanShare = true;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 2000 is the value of SHOW_TIPS. The message is queued on the main thread, so the
			// page's showTip function runs there.
			if (2000 == msg.what) {
				webView.loadUrl("javascript:showTip()");
			}
		}
	};

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// comDev must be read before isSupportShare and unit, since both call its getters. If the
		// "comDev" extra is missing, getSerializableExtra returns null and these calls throw.
		webView.loadUrl("file:///android_asset/html/device/device_info.html");
		webView.addJavascriptInterface(this, "myNative");
		comDev = (ComDevice) getIntent().getSerializableExtra("comDev");
		isSupportShare();
		unit();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * <pre>
	* 白电设备、门锁、从设备、门铃及电站不支持分享，其余都支持分享。
	 * </pre>
	 */
	private void isSupportShare() {
		// Example: type id "htl_door" sets false. An id that is not on this list, not a white
		// device and not a slave sets true.
		if (DeviceController.getInstance().isWhiteDevice(
				comDev.getComDeviceTypeId())
				|| "htl_door".equals(comDev.getComDeviceTypeId())
				|| DeviceController.getInstance().isSlave(
						comDev.getComDeviceTypeId())
				|| "SMH01_DBELL1-gTMETgQ5ND".equals(comDev
						.getComDeviceTypeId())
				|| "SMH01_DBELL1-kZMVHGVHaV".equals(comDev
						.getComDeviceTypeId())
				|| "JNYG01-PSTATION".equals(comDev.getComDeviceTypeId())) {
			isCanShare = false;
		} else {// 其余都支持分享
			isCanShare = true;
		}
	}

	/**
	 * 摄像头类设备先请求共享用户，其余直接刷新界面
	 */
	private void unit() {
		// Camera-like devices are matched by substrings of the type name. Their page refresh is
		// deferred until the 7017 reply stores the share list; other devices refresh immediately.
		if ((comDev.getComDeviceType().contains("摄像头"))
				|| (comDev.getComDeviceType().contains("电子猫眼"))) {
			DeviceController.getInstance().getCameraListPerson(7017,
					comDev.getCameraId());
		} else {
			webView.loadUrl("javascript:clear()");
			webView.loadUrl("javascript:refresh()");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@JavascriptInterface
	@Override
	public String getUiJson(int viewId, String jsonStr) {// 界面的json数据
		// Builds the page rows as JSON. An empty or null name is replaced by the type name, and
		// that replacement is written back into comDev.
		JsonFactory jf = new JsonFactory();
		if (comDev.getComDeviceName() == null
				|| comDev.getComDeviceName().equals("")) {
			comDev.setComDeviceName(comDev.getComDeviceType());
		}
		jf.addItem(12, "device_info_name", comDev.getComDeviceName(),
				getString(R.string.ipp_rename));

		// The share row appears only for shareable devices. Example: a share list of 3 entries
		// shows "3" followed by the person string; a null list shows the nobody string.
		if (isCanShare) {
			if (comDev.getShareList() == null) {
				jf.addItem(12, "device_info_share",
						getString(R.string.already_share),
						getString(R.string.nobody));
			} else {
				jf.addItem(12, "device_info_share",
						getString(R.string.already_share),
						comDev.getShareList().length + ""
								+ getString(R.string.person));
			}
		}
		if (!comDev.getComDeviceTypeId().equals("SLIFE_GW0001-7406593c56")) {
			jf.addItem(12, "device_info_version",
					getString(R.string.version_update),
					getString(R.string.already_newest));
		}
		jf.addBox(jsonStr, "deviceId", "pageName");
		return jf.getUiJson().toString();

	}

	@JavascriptInterface
	@Override
	public void onClikEvent(String jsonStr) {

		// Without a network, every tap, including delete, returns without acting.
		if (!isNetworkOn()) {
			return;
		}

		JSONObject jsonObject = JSONObject.parseObject(jsonStr);
		System.out.println(jsonStr);
		if (jsonObject.getString("id").equals("device_info_name")) {
			// 修改设备名称
			Intent intent = new Intent(this, DeviceUpdateNameActivity.class);
			intent.putExtra("comDev", comDev);
			startActivity(intent);

		} else if (jsonObject.getString("id").equals("device_info_share")) {
			if (!isCanShare) {
				MyToast.makeText(
						getResources().getString(R.string.not_support_share),
						true, true).show();
				return;
			}
			// 跳转到共享用户界面
			Intent intent = new Intent(this, DeviceSharePersonActivity.class);
			intent.putExtra("comDev", comDev);
			startActivity(intent);
		} else if (jsonObject.getString("id").equals("device_info_version")) {
			// Tapping the version row does not check for updates; it only posts SHOW_TIPS so the
			// page shows its tip.
			handler.sendEmptyMessage(SHOW_TIPS);
		} else if (jsonObject.getString("id").equals("unbind")) {
			// 删除设备
			if (null == comDev) {
				return;
			}
			// The lists are cleared so a repeated delete does not send or report entries left from
			// an earlier attempt. The progress dialog stays up until a result handler dismisses
			// it.
			devbindList.clear();
			devproIdList.clear();
			devtypeList.clear();
			devList.clear();
			showProgressDialog(getString(R.string.device_deleting), true);

			if (comDev.getComDeviceTypeId().equals("SMH01_SOCK01-TMWO9aVy1C")) {
				// 先从设备云解绑，再从三方SDK解绑
				try {
					AsynDeviceCloudInterface.getInstance().unbindlinker(
							comDev.getSmartDevSn(),
							"SMH01_SOCK01-TMWO9aVy1C",
							"SMH01_SOCK01-TMWO9aVy1C", new ResultCallBack() {
								@Override
								public
								void onResult(String resultTag,
										DevUsrNetData devuser) {
									// SMH_ERR_NO_DEVICE = 09,//设备不存在
									// SMH_ERR_BIND_DEV_INVALID = 14,//设备不存在
									if (devuser.getCode().equals(
											DeviceErr.SUCCESS.code)
											|| devuser
													.getCode()
													.equals(DeviceErr.ERR_CODE_09.code)
											|| devuser
													.getCode()
													.equals(DeviceErr.ERR_CODE_14.code)) {// 执行成功
										LogUtils.d(TAG, "从长虹设备云解绑成功");
										deLanSDK.unbindDevice(
												comDev.getComDeviceId(),
												new ResponseMethod<Object>() {

													@Override
													public
													void success(
															int method_id,
															Object o) {
														// SDK results are posted to the UI thread before the
														// dialog and toasts are touched.
														runOnUiThread(new Runnable() {

															@Override
															public
															void run() {

																// 除绑成功请求设备列表
																dismissProgressDialog();
																// On this path the list refresh is started but the
																// page is not closed.
																DeviceController
																		.getInstance()
																		.refreshFromClould(
																				20006);
																DeviceController
																		.getInstance()
																		.refreshDeviceList();
																MyToast.makeText(
																		getResources()
																				.getString(
																						R.string.device_delete_success),
																		true,
																		true)
																		.show();
															}
														});
													}

													@Override
													public
													void failure(
															int method_id) {
														runOnUiThread(new Runnable() {

															@Override
															public
															void run() {
																MyToast.makeText(
																		getResources()
																				.getString(
																						R.string.device_delete_failed),
																		true,
																		true)
																		.show();
																dismissProgressDialog();
															}
														});
													}
												});
									} else {
										LogUtils.d(TAG, "与长虹账户解除绑定关系失败"
												+ devuser.getCode());
										runOnUiThread(new Runnable() {

											@Override
											public
											void run() {
												MyToast.makeText(
														getResources()
																.getString(
																		R.string.device_delete_failed),
														true, true)
														.show();
												dismissProgressDialog();
											}
										});
									}
								}
							});
				} catch (IPPUserException e) {
					e.printStackTrace();
					// An exception from the cloud call ends the same way as a failed cloud result.
					runOnUiThread(new Runnable() {

						@Override
						public
						void run() {
							MyToast.makeText(
									getResources().getString(
											R.string.device_delete_failed),
									true, true).show();
							dismissProgressDialog();
						}
					});
				}
			} else if (comDev.getComDeviceTypeId().equals("htl_door")) {
				// wukit除绑逻辑，结果在callback中处理
				AllKit sdk = BaseApplication.getInstance().getHtSdk();
				// The lock is unbound as a slave of its master handle. The outcome arrives later
				// in callback as event 4, which is why devDelFlag is set after the request.
				int masterHandle = sdk.rfGetMasterHandle(comDev.getHandle());
				sdk.rfgwUnbindSlave(masterHandle,
						new int[] { comDev.getHandle() });
				devDelFlag = true;
			} else if (comDev.getComDeviceTypeId().equals(
					"SMH01_DBELL1-kZMVHGVHaV")) {
				// no request
			} else if ("HEATER".equals(comDev.getComDeviceTypeId())
					|| "SMARTCOOKER".equals(comDev.getComDeviceTypeId())
					|| "FRIDGE".equals(comDev.getComDeviceTypeId())
					|| "AIRCLEANER".equals(comDev.getComDeviceTypeId())
					|| "WATERPURIFIER".equals(comDev.getComDeviceTypeId())
					|| "AIRCONDITION".equals(comDev.getComDeviceTypeId())) {
				// White devices send two requests, 25001 and 25007; only 25001 is handled in the
				// result methods.
				WhiteDeviceControl
						.getInstance()
						.unBindWhiteDevice(25001,
								comDev.getComDeviceId());
				ConnectController.getInstance().delHtl(
						25007,
						AccountUtils.getInstance().getUserID(
								DeviceInfoActivity.this),
						comDev.getComDeviceId());
			} else if (comDev.getComDeviceTypeId().equals("JNYG01-PSTATION")) {
				ListControl.getInstance(DeviceInfoActivity.this).delStation(
						7038,
						comDev.getComDeviceId());
			} else {
				// Fills the unbind lists for the device kind first, then sends a request that
				// reads them. A camera adds only to devList, so devbindList stays empty and report
				// does nothing for it.
				if (comDev.getComDeviceTypeId().equals("CAMERA")
						|| comDev.getComDeviceTypeId().equals("SMH01_YSGATEWAY")
						|| comDev.getComDeviceTypeId().equals("SMH01_YSCAMERA")) {// wukit摄像头,单摄像头设备
					addUnbindCamera();
				} else if (comDev.getComDeviceTypeId().equals(
						"SLIFE_GW0001-7406593c56")) {// 除绑的联动
					addUnbindLinker();
				} else {
					addUnbindSensor();
				}
				LogUtils.d(
						DeviceInfoActivity.class.getSimpleName(),
						"comDev.id:"
								+ comDev.getComDeviceTypeId());
				if (comDev.getComDeviceTypeId().equals("CAMERA")
						|| comDev.getComDeviceTypeId().equals("SMH01_YSGATEWAY")
						|| comDev.getComDeviceTypeId().equals("SMH01_YSCAMERA")) {
					DeviceController.getInstance().unBindCamera(
							7015,
							comDev.getCameraId(), comDev.getDeviceSerial(),
							AccountUtils.getInstance().getUserID(
									DeviceInfoActivity.this));

				} else if (comDev.getComDeviceTypeId().equals(
						"SLIFE_TCTL01-1yAKUqaITM")) {
					// The sight panel is deleted first; the 7023 reply then sends the slave-list
					// delete.
					SightPanelController.getInstance().deleteSightPanel(
							7023,
							comDev.getComDeviceId());
				} else if (DeviceController.getInstance().isSlave(
						comDev.getComDeviceTypeId())) {
					// Slave devices are deleted through their linker, using the id in devbindList.
					ConnectController.getInstance().deleteSlaveList(
							7032,
							comDev.getLinker(), devbindList);
				} else {
					ConnectController.getInstance().unbindLinker(
							7032,
							devbindList, devproIdList, devtypeList);
				}
			}

		}
	}

	private void addUnbindSensor() {
		/** 传感器 **/
		devbindList.add(comDev.getComDeviceId());
		// Picks the entry pair from whether the type name is a positive integer. Example: type
		// "12" gives proId "0" and type "12". Type "0", or a non-numeric type (parse fails and i
		// stays -1), gives the device id and "".
		int i = -1;
		try {
			i = Integer.parseInt(comDev.getComDeviceType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.d("Amy", "Amy unbind type:" + i);
		if (i > 0) {
			devproIdList.add("0");
			devtypeList.add(comDev.getComDeviceType());
		} else {
			devproIdList.add(comDev.getComDeviceId());
			devtypeList.add("");
		}
		// Devices that are not cameras are added to devList with devtype "1", keyed by device id.
		ShareDeviceRequestInfo info = new ShareDeviceRequestInfo();
		info.devid = comDev.getComDeviceId();
		info.devtype = "1";
		devList.add(info);
	}

	/***
	 * 添加联动除绑逻辑
	 */
	private void addUnbindLinker() {
		// Same entries as a sensor whose type is not numeric: the device id as both bind id and
		// proId, with an empty type.
		devbindList.add(comDev.getComDeviceId());
		devproIdList.add(comDev.getComDeviceId());
		devtypeList.add("");
		ShareDeviceRequestInfo info = new ShareDeviceRequestInfo();
		info.devid = comDev.getComDeviceId();
		info.devtype = "1";
		devList.add(info);

	}

	private void addUnbindCamera() {
		/** 摄像头 **/
		ShareDeviceRequestInfo info = new ShareDeviceRequestInfo();
		// Cameras use the camera id and devtype "0", not the device id and "1".
		info.devid = comDev.getCameraId();
		info.devtype = "0";
		devList.add(info);

	}

	@Override
	protected void onHttpRequestSuccess(HttpRequestTask task) {
		super.onHttpRequestSuccess(task);
		// Replies arrive keyed by the event number given when each request was sent. Several cases
		// send the next request, so one deletion can pass through more than one case.
		switch (task.getEvent()) {
		case 5007: {
			// Event 5007 continues with the same unbind request that onClikEvent sends for a
			// camera, slave or other device.
			LogUtils.d(
					DeviceInfoActivity.class.getSimpleName(),
					"comDev.id:"
							+ comDev.getComDeviceTypeId());
			if (comDev.getComDeviceTypeId().equals("CAMERA")) {
				DeviceController.getInstance().unBindCamera(
						7015,
						comDev.getCameraId(), comDev.getDeviceSerial(),
						AccountUtils.getInstance().getUserID(this));
			} else if (DeviceController.getInstance().isSlave(
					comDev.getComDeviceTypeId())) {
				ConnectController.getInstance().deleteSlaveList(
						7032,
						comDev.getLinker(), devbindList);
			} else {
				ConnectController.getInstance().unbindLinker(
						7032,
						devbindList, devproIdList, devtypeList);
			}
			break;
		}
		case 7015: {// 删除摄像头
			// Stamps a fresh device-list request and sets isActivityshowing so that the 7021 reply
			// is acted on.
			flag = System.currentTimeMillis();
			LogUtils.d(TAG, "flag0:" + flag);
			DeviceController.getInstance().getAllDevice(7021,
					AccountUtils.getInstance().getUserID(this),
					AccountUtils.getInstance().getUserToken(this), flag);
			isActivityshowing = true;
			break;

		}
		case 7030:
		case 7032: // 解除绑定
		case 7038: // 删除电站
		case 25001: {
			// After an unbind or delete succeeds, each queued device is reported as a success,
			// then the device list is reloaded with a new timestamp.
			flag = System.currentTimeMillis();
			LogUtils.d(TAG, "flag1:" + flag);
			report(true);
			DeviceController.getInstance().getAllDevice(7021,
					AccountUtils.getInstance().getUserID(this),
					AccountUtils.getInstance().getUserToken(this), flag);
			isActivityshowing = true;
			break;
		}
		case 7021: {
			// List replies are ignored unless a deletion here started one. A reply with an older
			// timestamp, or one arriving while the page is hidden, dismisses the dialog but
			// neither shows a toast nor navigates.
			if (isActivityshowing) {
				dismissProgressDialog();
				LogUtils.d(TAG, "flag2:" + flag + ",timestamp:"
						+ task.getTimestamp());
				// 只处理本次删除后发起的设备列表请求
				if (mActivityShowing && task.getTimestamp() == flag) {
					MyToast.makeText(getResources()
							.getString(R.string.device_delete_success), true, true)
							.show();
					ActivityStack.getInstance().popupToActivity(
							DeviceManageActivity.class.getName());
				}
			}
			break;
		}
		case 7022: {
			// Unlike 7021, this check does not require isActivityshowing; it relies on the
			// timestamp alone.
			dismissProgressDialog();
			LogUtils.d(TAG, "flag2:" + flag + ",timestamp:"
					+ task.getTimestamp());
			if (mActivityShowing && task.getTimestamp() == flag) {
				MyToast.makeText(getResources()
						.getString(R.string.device_delete_success), true, true)
						.show();
				ActivityStack.getInstance().popupToActivity(
						DeviceManageActivity.class.getName());
			}
			break;
		}

		case 7023: {
			// The panel is gone, so its linker's slave list is removed next; that reply returns as
			// 7032.
			ConnectController.getInstance().deleteSlaveList(
					7032,
					comDev.getLinker(), devbindList);
			break;
		}
		case 7041: {

			ConnectController.getInstance().unbindLinker(
					7032, devbindList,
					devproIdList, devtypeList);
			break;

		}
		case 7044:
			// Sent on both success and error of 7044, with event 7004.
			ConnectController.getInstance().deleteSlaveList(
					7004,
					comDev.getLinker(), devbindList);
			break;
		case 7017: {// 共享用户列表

			// The data is cast to String[], so a reply of another type throws here. The list is
			// stored on comDev, then the page is redrawn so getUiJson shows the count.
			String[] ps = (String[]) task.getData();
			comDev.setShareList(ps);
			webView.loadUrl("javascript:clear()");
			webView.loadUrl("javascript:refresh()");
			break;
		}

		}
	}

	@Override
	protected void onHttpRequestError(HttpRequestTask task) {
		super.onHttpRequestError(task);
		// The dialog is closed for every failed event, whether or not a case below matches it.
		dismissProgressDialog();
		String error;
		switch (task.getEvent()) {
		case 7044:
			ConnectController.getInstance().deleteSlaveList(
					7004,
					comDev.getLinker(), devbindList);
			break;
		case 25001:
			MyToast.makeText(
					getResources().getString(R.string.device_delete_failed),
					true, true).show();
			break;
		case 7023:
			MyToast.makeText(
					getResources().getString(R.string.device_delete_failed),
					true, true).show();
			break;
		case 7015:
			MyToast.makeText(
					getResources().getString(R.string.device_delete_failed),
					true, true).show();
			break;
		case 7038:
			MyToast.makeText(
					getResources().getString(R.string.device_delete_failed),
					true, true).show();
			break;
		case 5007:
		case 7032:
		case 7041: {
			error = getString(R.string.device_delete_failed);
			dismissProgressDialog();
			// 错误处理
			Object f = task.getData();
			// Code 14 means the device is already gone on the server. The local record is removed
			// and the page closes, with a not-exist toast instead of the failure toast.
			if (f != null && f instanceof BaseResult
					&& ((BaseResult) f).getCode().equals(DeviceErr.ERR_CODE_14.code)) {
				// 设备不存在
				error = getString(R.string.device_not_exist);
				DeviceController.getInstance()
						.removeNativeData(comDev.getComDeviceId());// 删除本地数据库数据
				ActivityStack.getInstance()
				.popupToActivity(
						DeviceManageActivity.class
								.getName());
			}
			MyToast.makeText(error, true, true).show();
			// Each queued device is still reported, but as a failure.
			report(false);
			break;
		}
		case 7021:
			// Even when the list reload fails, the deletion has already succeeded, so the page
			// returns to the device list.
			dismissProgressDialog();
			ActivityStack.getInstance()
			.popupToActivity(DeviceManageActivity.class.getName());
			break;

		}

	}

	@Override
	protected void onHttpRequestFailed(HttpRequestTask task) {
		super.onHttpRequestFailed(task);
		// Transport failures only close the dialog; no toast is shown and report is not called.
		dismissProgressDialog();
	}

	@Override
	public void callback(int event, int handle, int ext) {

		Log.e(TAG, "xxxddd sdk event = " + event + " hanlde = " + handle
				+ " errno = " + ext);
		// Acts only on event 4, while the page is showing and a lock unbind is pending.
		if (event == 4 && this.isShowing()
				&& this.devDelFlag == true) {
			dismissProgressDialog();
			this.devDelFlag = false;
			DeviceController.getInstance().refreshDeviceList();

			// A lock with a devid is also deleted on the server as event 7030; its success runs
			// the report-and-reload case. Without a devid, the page returns at once.
			if (!TextUtils.isEmpty(comDev.getDevid())) {
				ConnectController
						.getInstance()
						.delHtl(7030,
								AccountUtils.getInstance().getUserID(
										DeviceInfoActivity.this),
								String.valueOf((comDev.getDevid())));
			} else {
				ActivityStack.getInstance()
						.popupToActivity(
								DeviceManageActivity.class
										.getName());
			}
		}
	}

	private ComDevice setBindDevice(String dId) {
		// Linear search by device id: the first match is marked as bound and returned, and null is
		// returned when no device matches.
		if (null == bindDev) {
			return null;
		}

		for (int i = 0; i < bindDev.size(); i++) {
			if ((bindDev.get(i).getComDeviceId()).equals(dId)) {
				bindDev.get(i).setBinder(true);
				return bindDev.get(i);
			}
		}
		return null;
	}

	@JavascriptInterface
	@Override
	public void webViewBack() {
		finish();
	}

	@Override
	protected void onMessageNotify(int channel, HttpRequestTask data) {

		super.onMessageNotify(channel, data);
		switch (channel) {
		// Refreshes bindDev from the controller. If this device is still in the list, its share
		// list and name are copied into comDev and the page is redrawn through unit; if not,
		// nothing changes.
		case 20001: {
			LogUtils.d("000010001001010010", "跑到这里来了没有？？？？？");
			bindDev.clear();
			bindDev.addAll(DeviceController.getInstance().getAllDevice());
			ComDevice bound = setBindDevice(comDev.getComDeviceId());
			if (null == bound) {
				break;
			}
			comDev.setShareList(bound.getShareList());
			if (comDev.getComDeviceTypeId().equals("AIRCLEANER")
					|| comDev.getComDeviceTypeId().equals("AIRCONDITION")
					|| comDev.getComDeviceTypeId().equals("FRIDGE")
					|| comDev.getComDeviceTypeId().equals("WATERPURIFIER")
					|| comDev.getComDeviceTypeId().equals("SMARTCOOKER")
					|| comDev.getComDeviceTypeId().equals("HEATER")) {
				// White devices take their name from the CMMDatas map instead of the device list.
				comDev.setComDeviceName(CMMDatas.getInstance()
						.getWhiteModifNameMap(comDev.getComDeviceId()));

			} else {
				// setBindDevice runs a second time here; the null check above guarantees that it
				// finds the device.
				comDev.setComDeviceName(setBindDevice(comDev.getComDeviceId())
						.getComDeviceName());
			}
			unit();
			break;
		}
		}

	}

	private void report(boolean isSuccess) {
		// Iterates over devbindList's size and reads the same index from the other two lists,
		// which stay equal in length because they are always added to together. An empty
		// devbindList sends nothing.
		if (devproIdList == null || devbindList == null || devtypeList == null) {
			return;
		}
		for (int idx = 0;idx < devbindList.size();idx ++) {
			ConnectController.getInstance().report(
					devproIdList.get(idx)
					,devtypeList.get(idx)
					,devbindList.get(idx)
					,"0"
					,isSuccess);
		}
	}

}
