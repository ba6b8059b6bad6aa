/*
 * Runs a timed stress test. On each tick it sends one on/off command to one device from a fixed
 * set of smart-home devices, then tallies how each command ends. initData picks devices out of
 * DeviceController's list by type id and stores them in fields. Pressing the config view reads a
 * delay in seconds and starts a Handler loop; its Runnable reschedules itself and picks the next
 * device by devNum modulo the list size. The BaseActivity success, error and failure callbacks
 * update the shared counters, track one disconnect span through mqttFailFlag, and rewrite the
 * labels with percentages, while report messages are counted separately.
 */
package com.syvovio.ipp.activity.main;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.controller.DevController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.test.TimeTool;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.StringUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp2.device.manager.IPPService;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

//自动化

public class ZiDongHuaActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Label and input views bound through the xUtils ViewInject annotation; each counter below has
	 * a matching label.
	 */
	@ViewInject(R.id.zdh_tv)
	TextView zdhTv;
	@ViewInject(R.id.zdh_et)
	EditText zdhEt;
	@ViewInject(R.id.zdh_config)
	TextView zdhConfigTv;
	@ViewInject(R.id.zdh_back)
	ImageView backIv;
	@ViewInject(R.id.zdh_linker_tv)
	TextView zdhLinkerTv;
	@ViewInject(R.id.zdh_shuju_tv)
	TextView zdhShujuTv;
	@ViewInject(R.id.zdh_shuju_sb)
	TextView zdhShujuSb;
	@ViewInject(R.id.zdh_linker_qtfftv)
	TextView zdhLinkerQtfftv;
	@ViewInject(R.id.zdh_linker_fftv)
	TextView zdhLinkerFftv;

	@ViewInject(R.id.zdh_sdk_bcz)
	TextView zdhSdkBcz;
	@ViewInject(R.id.zdh_sdk_fssb)
	TextView zdhSdkFssb;
	@ViewInject(R.id.zdh_sdk_wxy)
	TextView zdhSdkWxy;
	@ViewInject(R.id.zdh_sdk_sjdx)
	TextView zdhSdkSjdx;

	boolean zdhFlag = true;

	/**
	 * Delay between ticks in seconds, read from zdhEt; 0 means the loop was not started.
	 */
	int timeNum = 0;

	/**
	 * Tick counter; devNum % deviceList.size() picks which device slot acts on a tick.
	 */
	int devNum = 0;

	/**
	 * mqttFail counts commands that ended in onHttpRequestError or onHttpRequestFailed, and is
	 * subtracted from cmdNum when the failure percentage is computed.
	 */
	int mqttSuccess = 0;
	int mqttFail = 0;
	/**
	 * mqttFailFlag is true from a DISCONNECTED error until the next reply of any kind;
	 * disconnectTime and reconnectTime bound that span, and time sums every closed span in
	 * milliseconds.
	 */
	boolean mqttFailFlag = false;
	long time = 0;
	long disconnectTime = 0;
	long reconnectTime = 0;
	long offlineDuration = 0;
	/**
	 * deviceList holds the devices copied from DeviceController; its size is the round-robin
	 * modulus used by the runnable.
	 */
	private ArrayList<ComDevice> deviceList = new ArrayList<ComDevice>();
	private ArrayList<ComDevice> mydeviceList = new ArrayList<ComDevice>();
	/**
	 * Filled by initData from exact type id matches; a field stays null if its id is absent, and a
	 * null or offline device is skipped on its turn.
	 */
	private ComDevice czComdev;
	private ComDevice oneLight;
	private ComDevice twoLight;
	private ComDevice oneChuanlian;
	private ComDevice twoChuanlian;
	private ComDevice jinhuaqi;
	private ComDevice kongtiao;
	private ComDevice binxiang;
	private ComDevice heatWater;
	private ComDevice smokeCeshi;
	private ComDevice fourLight;
	private ComDevice threeLight;
	private final String TAG = "ZiDongHuaActivity";
	/**
	 * 发送的命令个数
	 */
	private int cmdNum = 0;
	/**
	 * 控制成功的个数
	 */
	private int linkerNum = 0;
	/**
	 * 上报数据成功的个数
	 */
	private int reportNum = 0;
	/**
	 * Per-error-kind counters, each shown on the zdh label of the same name; zdhShujuSbNum only
	 * appears in the initial label.
	 */
	private int zdhLinkerFftvNum = 0;
	private int zdhLinkerQtfftvNum = 0;
	private int zdhSdkWxyNum = 0;
	private int zdhSdkBczNum = 0;
	private int zdhSdkFssbNum = 0;
	private int zdhSdkSjdxNum = 0;
	private int zdhShujuSbNum = 0;
	/**
	 * Next command value per device: the socket and curtains alternate 0 and 1, the lights
	 * alternate 0 and 4.
	 */
	int czorder = 0;
	int oneLightorder = 0;
	int twoLightorder = 0;
	int oneChuanlianorder = 0;
	int twoChuanlianorder = 0;
	int threeLightorder = 0;
	int fourLightorder = 0;
	int smokeorder = 0;
	int heatWaterorder = 0;
	int binxiangorder = 0;
	int kongtiaoorder = 0;
	int jinhuaqiorder = 0;
	/**
	 * Channel index for multi-channel devices, starting at 1: twoLight and twoChuanlian alternate
	 * 1 and 2, threeLight cycles 1 to 3, fourLight cycles 1 to 4.
	 */
	int twoLightpoint = 1;
	int twoChuanlianpoint = 1;
	int linhtPointnumm = 0;
	int chuanglianPointnumm = 0;
	int threeLightpoint = 1;
	int fourLightpoint = 1;

	private boolean twoLightFlag = true;
	private boolean czFlag;
	private boolean oneLightFlag;
	private boolean oneChuanlianFlag;
	private boolean twoChuanlianFlag;
	private String proudcutId;

	Handler handler = new Handler();
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {

			// Scheduling the next run first keeps the loop alive even when the rest of the body
			// throws, because the catch below swallows the exception; with timeNum 5 the next tick
			// is 5000 ms away.
			handler.postDelayed(this, timeNum * 1000);
			if (deviceList == null) {
				return;
			}
			// Each device owns a fixed slot 0 to 6: with size 9 and devNum 12, 12 % 9 = 3, so only
			// oneChuanlian is sent. Slots 7 and up send nothing, and with fewer than seven devices
			// the higher slots are never reached. An empty list with a device field still set
			// makes the modulo throw ArithmeticException, which is caught below.
			int size = deviceList.size();

			// 每次只控制一个设备，按 devNum 轮流选择
			if (czComdev != null && czComdev.getOnline()==1) {
				if (devNum%size == 0) {
					// Sends the current czorder and counts it in cmdNum, then flips it, so the
					// socket alternates 0 and 1 across its turns.
					DevController.getInstance().bwCZonoff(CMMEvent.CHANG_BW_CZ,
							czComdev.getLinker(), czComdev.getProductid(),
							czComdev.getComDeviceId(), czorder, CMMServiceEvent.CHANG_BW_CZ);
					LogUtils.d(TAG, "发送命令" + czComdev.getComDeviceType());
					cmdNum++;
					if (czorder == 0) {
						czorder = 1;
					} else if (czorder == 1) {
						czorder = 0;
					}
				}
			}
			if (oneLight != null && oneLight.getOnline()==1) {
				if (devNum%size == 1) {
					// oneLight always uses channel 1; its order alternates 0 and 4.
					DevController.getInstance().contorlLight(CMMEvent.CHANGE_LIGHT_MSG,
							oneLight.getLinker(), oneLight.getComDeviceId(),
							oneLight.getProductid(), CMMServiceEvent.CHANGE_LIGHT, oneLightorder, 1);

					LogUtils.d(TAG, "发送命令" + oneLight.getComDeviceType());
					cmdNum++;
					if (oneLightorder == 0) {
						oneLightorder = 4;
					} else if (oneLightorder == 4) {
						oneLightorder = 0;
					}
				}
			}

			if (twoLight != null && twoLight.getOnline()==1) {
				if (devNum%size == 2) {
					DevController.getInstance().contorlLight(CMMEvent.CHANGE_LIGHT_MSG,
							twoLight.getLinker(), twoLight.getComDeviceId(),
							twoLight.getProductid(), CMMServiceEvent.CHANGE_LIGHT, twoLightorder,
							twoLightpoint);
					LogUtils.d(TAG, "发送命令" + twoLight.getComDeviceType());
					cmdNum++;
					// The channel changes only after a 4 is sent, so each channel gets 0 then 4:
					// (0,1), (4,1), (0,2), (4,2), then back to (0,1).
					if (twoLightorder == 0) {
						twoLightorder = 4;
					} else if (twoLightorder == 4) {
						if (twoLightpoint == 1) {
							twoLightpoint = 2;
						} else if (twoLightpoint == 2) {
							twoLightpoint = 1;
						}
						twoLightorder = 0;
					}
				}
			}
				if (oneChuanlian != null && oneChuanlian.getOnline()==1) {
					if (devNum%size == 3) {
							// Always channel 1, with the order alternating 0 and 1.
							DevController.getInstance().contorlCurtains(CMMEvent.CHANGE_CURTAIN_MSG,
									oneChuanlian.getLinker(), oneChuanlian.getComDeviceId(),
									oneChuanlian.getProductid(), CMMServiceEvent.CHANGE_CURTAIN, 1, oneChuanlianorder);

						LogUtils.d(TAG, "发送命令" + oneChuanlian.getComDeviceType());
						cmdNum++;
						if (oneChuanlianorder == 0) {
							oneChuanlianorder = 1;
						} else if (oneChuanlianorder == 1) {
							oneChuanlianorder = 0;
						}
					}
				}
				if (twoChuanlian != null && twoChuanlian.getOnline()==1) {
					if (devNum%size == 4) {
									DevController.getInstance().contorlCurtains(CMMEvent.CHANGE_CURTAIN_MSG,
									twoChuanlian.getLinker(), twoChuanlian.getComDeviceId(),
									twoChuanlian.getProductid(), CMMServiceEvent.CHANGE_CURTAIN, twoChuanlianpoint, twoChuanlianorder);

						LogUtils.d(TAG, "发送命令" + twoChuanlian.getComDeviceType());
						cmdNum++;


						// As with twoLight, the channel switches only after the 1 command, giving
						// (channel, order) pairs (1,0), (1,1), (2,0), (2,1), then repeating.
						if (twoChuanlianorder == 0) {
							twoChuanlianorder = 1;
						} else if (twoChuanlianorder == 1) {
							if (twoChuanlianpoint == 1) {
								twoChuanlianpoint = 2;
							}else if(twoChuanlianpoint ==2) {
								twoChuanlianpoint=1;
							}

							twoChuanlianorder = 0;
						}
					}
				}

			if (fourLight != null && fourLight.getOnline()==1) {
				if (devNum%size == 5) {
					DevController.getInstance().contorlLight(CMMEvent.CHANGE_LIGHT_MSG,
							fourLight.getLinker(), fourLight.getComDeviceId(),
							fourLight.getProductid(), CMMServiceEvent.CHANGE_LIGHT, fourLightorder,
							fourLightpoint);
					LogUtils.d(TAG, "发送命令" + fourLight.getComDeviceType());
					cmdNum++;
					// The channel advances after every send, so order and channel step together:
					// (0,1), (4,2), (0,3), (4,4), then (0,1) again. Channels 1 and 3 only ever
					// receive 0, and channels 2 and 4 only ever receive 4.
					if (fourLightorder == 0) {
						fourLightorder = 4;
						if (fourLightpoint<4) {
							fourLightpoint++;
						}else {
							fourLightpoint = 1;
						}
					} else if (fourLightorder == 4) {
						if (fourLightpoint<4) {
							fourLightpoint++;
						}else {
							fourLightpoint = 1;
						}
						fourLightorder = 0;
					}
				}
			}
			
			if (threeLight != null && threeLight.getOnline()==1) {
				if (devNum%size == 6) {
					DevController.getInstance().contorlLight(CMMEvent.CHANGE_LIGHT_MSG,
							threeLight.getLinker(), threeLight.getComDeviceId(),
							threeLight.getProductid(), CMMServiceEvent.CHANGE_LIGHT, threeLightorder,
							threeLightpoint);
					LogUtils.d(TAG, "发送命令" + threeLight.getComDeviceType());
					cmdNum++;
					// With three channels the pairing shifts each round: (0,1), (4,2), (0,3),
					// (4,1), (0,2), (4,3). After six turns each channel has received both values.
					if (threeLightorder == 0) {
						threeLightorder = 4;
						if (threeLightpoint<3) {
							threeLightpoint++;
						}else {
							threeLightpoint = 1;
						}
					} else if (threeLightorder == 4) {
						if (threeLightpoint<3) {
							threeLightpoint++;
						}else {
							threeLightpoint = 1;
						}
						threeLightorder = 0;
					}
				}
			}
			
			// devNum advances on every tick, even when the chosen slot's device is null, offline
			// or absent, so such a slot costs one delay and sends nothing.
			devNum++;
			zdhTv.setText("发送命令个数:" + cmdNum);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "run: " );
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initData and the listener, so the device fields are filled
		// before a start can be pressed; all labels begin at zero.
		setContentView(R.layout.zi_dong_hua_activity);
		initData();
		zdhConfigTv.setOnClickListener(this);
		zdhTv.setText("发送命令个数:" + cmdNum);
		zdhLinkerTv.setText("控制成功个数:" + linkerNum);
		zdhShujuTv.setText("Linker 上报数:" + reportNum);
		zdhShujuSb.setText("控制失败个数:" + zdhShujuSbNum);
		zdhLinkerFftv.setText("控制命令非法个数:" + zdhLinkerFftvNum);
		zdhLinkerQtfftv.setText("控制命令其他非法个数:" + zdhLinkerQtfftvNum);
		zdhSdkWxy.setText("设备无响应个数:" + zdhSdkWxyNum);
		zdhSdkBcz.setText("设备不存在个数:" + zdhSdkBczNum);
		zdhSdkFssb.setText("发送失败个数:" + zdhSdkFssbNum);
		zdhSdkSjdx.setText("手机掉线个数:" +zdhSdkSjdxNum );

	}

	/**
	 * Copies every device, then assigns the device fields by exact type id; on duplicate ids the
	 * later entry wins, and entries with a null type id are skipped. Fields set by an earlier call
	 * are kept when the new list lacks their id, since nothing resets them to null.
	 */
	private void initData() {
		if (DeviceController.getInstance().getAllDevice() != null) {
			deviceList.addAll(DeviceController.getInstance().getAllDevice());
			for (int i = 0; i < deviceList.size(); i++) {
				if (deviceList.get(i).getComDeviceTypeId() != null) {

					if (deviceList.get(i).getComDeviceTypeId()
							.equals("SMH01_SOCK01-ecGkdgM0hE")) {
						czComdev = deviceList.get(i);
						LogUtils.d(TAG, "插座" + czComdev);
					}
					if (deviceList.get(i).getComDeviceTypeId()
							.equals("SMH01_LPLT01-W8xbVe1obB")) {
						 oneLight =	deviceList.get(i);
					}
					if (deviceList.get(i).getComDeviceTypeId()
							.equals("SMH01_SWTH01-FD160zwIcR")) {
						twoLight =	deviceList.get(i);
					}
					if (deviceList.get(i).getComDeviceTypeId()
							.equals("SMH01_SWTH01-t6kH3TDRMP")) {
						threeLight =	deviceList.get(i);
					}
					if (deviceList.get(i).getComDeviceTypeId()
							.equals("SMH01_SWTH01-ZM6726ZTTe")) {
						fourLight =	deviceList.get(i);
					}
					if (deviceList.get(i).getComDeviceTypeId()
							.equals("SMH01_BLIND1-TErDuvErJh")) {
						 oneChuanlian =	deviceList.get(i);
					}
					if (deviceList.get(i).getComDeviceTypeId()
							.equals("SMH01_BLIND1-r2AZ6Qptt8")) {
						 twoChuanlian =	deviceList.get(i);
					}
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any pending tick so the runnable no longer runs against this finished activity's
		// views.
		handler.removeCallbacks(runnable);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.zdh_config:
			if (zdhFlag) {
				MyToast.makeText("开始测试", true, true).show();
				// Empty input gives 0 and shows a prompt; text that is not an integer makes
				// parseInt throw NumberFormatException here.
				if (!StringUtils.isEmpty(zdhEt.getText().toString())) {
					timeNum = Integer.parseInt(zdhEt.getText().toString());
				} else {
					timeNum = 0;
				}
				if (timeNum != 0) {
					// Any pending post is cleared first, so each press restarts a single loop;
					// removeCallbacks on back or destroy clears every pending post.
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, timeNum * 1000);
				} else {
					MyToast.makeText("请输入延迟时间", true, true).show();
				}
			}
			break;
		case R.id.zdh_back:
			// Stops the loop before finishing, for the same reason as in onDestroy.
			handler.removeCallbacks(runnable);
			finish();
			break;
		}
	}

	@Override
	protected void onMessageNotify(int what, HttpRequestTask task) {
		super.onMessageNotify(what, task);
		int event = task.getEvent();
		switch (event) { // 判断消息的功能码，进行消息处理
		// Asks DeviceController to fetch the device list again; the answer arrives in
		// onHttpRequestSuccess as GetAllIPPDevice.
		case MsgWhat.REFRESH_LIST_FROM_CLOULD2:
			DeviceController.getInstance().getAllDevice(DeviceEvent.GetAllIPPDevice, AccountUtils
					.getInstance().getUserID(this), AccountUtils.getInstance()
					.getUserToken(this));
			break;
		// A status report from any listed device raises reportNum, which is counted apart from
		// command results.
		case MsgWhat.REPORT_CZ:
			reportNum++;
			Log.e(TAG, "reportNum: " + reportNum);
			zdhShujuTv.setText("Linker 上报数" + reportNum);
			break;
		case MsgWhat.REPORT_LIGHT:
		case MsgWhat.REPORT_CL_TWO:
		case MsgWhat.REPORT_CL:
		case MsgWhat.REPORT_TWO_LIGHT:
		case MsgWhat.REPORT_THREE_LIGHT:
		case MsgWhat.REPORT_FOUR_LIGHT:
			reportNum++;
			Log.e(TAG, "reportNum: " + reportNum);
			zdhShujuTv.setText("Linker 上报数:" + reportNum);
			break;
		}
	}

	@Override
	public void onHttpRequestSuccess(HttpRequestTask task) {
		super.onHttpRequestSuccess(task);
		int event = task.getEvent();
		switch (event) {
		case DeviceEvent.GetAllIPPDevice:
			// Clearing first keeps the new list from being appended after the old one, which would
			// change the round-robin size.
			deviceList.clear();
			initData();
			break;
		case CMMEvent.CHANGE_LIGHT_MSG:
			Log.d(TAG, "onHttpRequestSuccess: 灯");
			linkerNum++;
			zdhLinkerTv.setText("控制成功个数:" + linkerNum);
			break;
		case CMMEvent.CHANGE_CURTAIN_MSG:
			Log.d(TAG, "onHttpRequestSuccess: 窗帘");
			linkerNum++;
			zdhLinkerTv.setText("控制成功个数:" + linkerNum);
			break;
		case CMMEvent.CHANG_BW_CZ:
			Log.d(TAG, "onHttpRequestSuccess: 插座");
			linkerNum++;
			zdhLinkerTv.setText("控制成功个数:" + linkerNum);
			break;
		}
		// disconnectTime is set at a disconnect; the first later reply adds the interval since that drop
		// into time and clears the flag.
		if (mqttFailFlag) {
			reconnectTime = System.currentTimeMillis();
			offlineDuration = reconnectTime - disconnectTime;
			time = time + offlineDuration;
			mqttFailFlag = false;
			Log.e(TAG,
					"mqtt断开连接后复活时间"
							+ TimeTool.getLocalAlarmHourMinuteTime(offlineDuration));
		}
		// The failure percentage covers commands not rejected: with cmdNum 10, mqttFail 2 and
		// linkerNum 6 it shows 2 / 8 * 100 = 25.0%. Commands still awaiting a reply count as
		// failed. When cmdNum equals mqttFail, the float division gives NaN or Infinity instead of
		// throwing. These lines run after every success, including the list refresh.
		zdhShujuSb.setText("控制失败个数百分比:"
				+ (float) (cmdNum - mqttFail - linkerNum)
				/ (cmdNum - mqttFail) * 100 + "%");
		zdhSdkFssb.setText("MQTT发送失败个数百分比:"
				+ (float) (zdhSdkFssbNum) / cmdNum * 100 + "%");
		zdhSdkSjdx.setText("mqtt掉线个数:" + zdhSdkSjdxNum
				+ ";开始掉线"
				+ TimeTool.getLocalAlarmHourMinuteTime(disconnectTime) + "；复活"
				+ TimeTool.getLocalAlarmHourMinuteTime(reconnectTime));

	}

	@Override
	public void onHttpRequestError(HttpRequestTask task) {
		super.onHttpRequestError(task);
		int event = task.getEvent();
		switch (event) {
		case CMMEvent.CHANGE_LIGHT_MSG:
		case CMMEvent.CHANGE_CURTAIN_MSG:
		case CMMEvent.CHANG_BW_CZ:
			mqttFail++;
			// Each error counts once in mqttFail, then is classified by the Errcode carried in the
			// task data.
			IPPService.Errcode data = (IPPService.Errcode) task.getData();
			if (data.equals(IPPService.Errcode.NOT_EXIST)) {
				zdhSdkBczNum++;
				zdhSdkBcz.setText("设备不存在个数:" + zdhSdkBczNum);
			} else if (data.equals(IPPService.Errcode.SEND_FAIL)) {
				// A send failure also closes an open disconnect span, as any reply does.
				zdhSdkFssbNum++;
				if (mqttFailFlag) {
					reconnectTime = System.currentTimeMillis();
					offlineDuration = reconnectTime - disconnectTime;
					time = time + offlineDuration;
					mqttFailFlag = false;
					Log.e(TAG,
							"mqtt断开连接后复活时间"
									+ TimeTool.getLocalAlarmHourMinuteTime(offlineDuration));
				}
			} else if (data.equals(IPPService.Errcode.TIMEOUT)) {
				zdhSdkWxyNum++;
				zdhSdkWxy.setText("设备无响应个数:" + zdhSdkWxyNum);
			} else if (data.equals(IPPService.Errcode.DISCONNECTED)) {
				zdhSdkSjdxNum++;
				// Only the first disconnect stamps disconnectTime; later disconnects only increase the
				// count.
				if (!mqttFailFlag) {
					disconnectTime = System.currentTimeMillis();
					mqttFailFlag = true;
				}
				zdhSdkSjdx.setText("手机掉线个数:" + zdhSdkSjdxNum + "掉线时长"
						+ time);

			}
			// The same three summary labels as in the success path, so every command result leaves
			// them current.
			zdhShujuSb.setText("控制失败个数百分比:"
					+ (float) (cmdNum - mqttFail - linkerNum)
					/ (cmdNum - mqttFail) * 100 + "%");
			zdhSdkFssb.setText("MQTT发送失败个数百分比:"
					+ (float) (zdhSdkFssbNum) / cmdNum * 100 + "%");
			zdhSdkSjdx.setText("mqtt掉线个数:" + zdhSdkSjdxNum
					+ ";开始掉线"
					+ TimeTool.getLocalAlarmHourMinuteTime(disconnectTime) + "；复活"
					+ TimeTool.getLocalAlarmHourMinuteTime(reconnectTime));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onHttpRequestFailed(HttpRequestTask task) {
		super.onHttpRequestFailed(task);

		// The task data is unboxed as an Integer code; -1 and -2 have their own counters, while
		// any other code only raises mqttFail.
		int errcode = (Integer) task.getData();
		int event = task.getEvent();
		switch (event) {
		case CMMEvent.CHANGE_LIGHT_MSG:
		case CMMEvent.CHANGE_CURTAIN_MSG:
		case CMMEvent.CHANG_BW_CZ:
			mqttFail++;
			if (errcode == -1) {
				zdhLinkerFftvNum++;
				zdhLinkerFftv.setText("控制命令非法个数:"
						+ zdhLinkerFftvNum);
			} else if (errcode == -2) {
				zdhLinkerQtfftvNum++;
				zdhLinkerQtfftv.setText("控制命令其他非法个数:"
						+ zdhLinkerQtfftvNum);
			}
			Log.e(TAG, "控制命令非法个数" + zdhLinkerFftvNum);
			Log.e(TAG, "控制命令非法个数" + zdhLinkerQtfftvNum);
			// A failure reply also closes an open disconnect span and adds its length to time.
			if (mqttFailFlag) {
				reconnectTime = System.currentTimeMillis();
				offlineDuration = reconnectTime - disconnectTime;
				time = time + offlineDuration;
				mqttFailFlag = false;
				Log.e(TAG,
						"mqtt断开连接后复活时间"
								+ TimeTool.getLocalAlarmHourMinuteTime(offlineDuration));
			}
			zdhShujuSb.setText("控制失败个数百分比:"
					+ (float) (cmdNum - mqttFail - linkerNum)
					/ (cmdNum - mqttFail) * 100 + "%");
			zdhSdkFssb.setText("MQTT发送失败个数百分比:"
					+ (float) (zdhSdkFssbNum) / cmdNum * 100 + "%");
			zdhSdkSjdx.setText("mqtt掉线个数:" + zdhSdkSjdxNum
					+ ";开始掉线"
					+ TimeTool.getLocalAlarmHourMinuteTime(disconnectTime) + "；复活"
					+ TimeTool.getLocalAlarmHourMinuteTime(reconnectTime));
			break;

		default:
			break;
		}
	}

}
