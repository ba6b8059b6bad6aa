/*
 * Drives the camera binding screen: it reads the serial, verify code, SSID and password from the
 * launching intent, starts a 120-second countdown and runs two tasks on a cached thread pool. The
 * probe task polls EZOpenSDK until the device answers, turns out to belong to another account, or
 * the screen closes, and its first unsuccessful pass releases the quick-config task. The
 * quick-config task starts SDK Wi-Fi configuration if needed, waits for success, failure or
 * timeout, then asks ConnectController to bind. Background threads reach the UI only through
 * mStatusHandler messages, and the bind result arrives in the onHttpRequest callbacks, which
 * cancel the countdown and navigate on.
 */
package com.syvovio.ipp.activity.connect;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.model.CameraIO;
import com.syvovio.ipp.activity.connect.data.ConnectCameraModel;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.loopj.android.MobileAgent;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.utils.SharedCache;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp.widget.RoundProgressBar;
import com.hikvision.wifi.configuration.DeviceDiscoveryListener;
import com.hikvision.wifi.configuration.DeviceInfo;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Camera绑定页面
 *
 */
public class ConnectCameraActivity extends BaseActivity implements Handler.Callback {

	public static final String TAG = "ConnectCameraActivity";


	private ImageView back;
	private TextView tipTv ,leftTimeTv;
	private RelativeLayout bindLayout;
	private RoundProgressBar bindProgress;
	/**
	 * Set in onDestroy; both background tasks and handleMessage check it so nothing runs or
	 * navigates after the screen is gone.
	 */
	private boolean mIsFinish = false;//应用是否结束


	private EZOpenSDK mEZOpenSDK;
	private final int STATUS_WIFI_FAIL = 1020;//wifi配置失败
	private final int STATUS_WIFI_SUCCESS = 1021;//wifi配置成功
	private final int STATUS_BIND_FAIL = 1030;//绑定失败
	private final int STATUS_BIND_SUCCESS = 1031;//绑定成功
	private final int STATUS_BIND_DUPLICATE = 1060;//设备已经被别人绑定
	private final int STATUS_OVERTIME = 1040;//超时
	/**
	 * quickConfig turns this into 120000 ms, and onTick divides by it to get the progress
	 * percentage.
	 */
	private static final int MAX_OVERTIME_SEC = 120 ;//wifi配置超时
	private CountDownTimer mWifiOvertimeTaskTimer;
	/**
	 * Atomic because the probe thread, the main thread and the quick-config thread all read it;
	 * onWifiConnectSuccess flips it from false to true only once.
	 */
	private AtomicBoolean isWifiCfgSuccess = new AtomicBoolean(false);//WIFI配置是否成功
	private AtomicBoolean isAddedByOther = new AtomicBoolean(false);//设备是否已被他人添加
	private String deviceSerial ,deviceType, deviceVerify,getSSID,pwd;
	private Handler mStatusHandler ;
	private ExecutorService threads;
	/**
	 * Gate for the first wait in mQuickCfgTask; notifyBindTask sets it and nothing resets it, so a
	 * notify sent before the task starts waiting is not lost.
	 */
	private boolean mCfgReleased = false;//快速配置任务是否已被唤醒

	/**
	 * 挂起快速配置任务
	 */
	private final Runnable mQuickCfgTask = new Runnable() {
		@Override
		public void run() {
			// Here this is the Runnable itself, the same object notifyBindTask locks and notifies;
			// the loop rechecks the gate so a spurious wakeup keeps waiting.
			synchronized (this) {
				try {
					while (!mCfgReleased) {
						this.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// onDestroy also opens the gate, so a closed screen arrives here and stops before
			// touching the SDK.
			if (mIsFinish) {
				return;
			}
			//WIFI尚未配置成功时，启动快速配置
			if (!isWifiCfgSuccess.get()) {
				LogUtils.e(TAG, "开始Wifi配置...");
				// The listener only logs; success is learned from the probe task, whose
				// STATUS_WIFI_SUCCESS message makes handleMessage wake this thread.
				mEZOpenSDK.startConfigWifi(ConnectCameraActivity.this, getSSID, pwd, new DeviceDiscoveryListener() {
					@Override
					public void onDeviceLost(DeviceInfo deviceInfo) {//设备丢失
						LogUtils.e(TAG, "onDeviceLost msg:" + "没有找到设备");
					}

					@Override
					public void onDeviceFound(DeviceInfo deviceInfo) {
						if (deviceInfo == null || deviceInfo.getState() == null) {
							LogUtils.e(TAG, "onDeviceFound msg:" + "接收到无效的验证信息");
							return;//返回无效 干扰
						}

						//找到了设备
						if (null != deviceSerial && deviceSerial.equals(deviceInfo.getSerialNo())) {
							Log.e(TAG, "onDeviceFound state: " + deviceInfo.getState().name());
						} else {//继续找
							LogUtils.e(TAG, "扫描二维码与摄像头不匹配，继续查找");
						}
					}

					@Override
					public void onError(String msg, int errorCode) {//错误回调,只看错误提示，不检查错误码
						LogUtils.e(TAG, "Wifi配置失败 onError msg:" + msg);
					}
				});
				// The flag is rechecked under the lock, so a success posted while config was
				// starting skips the wait instead of missing its notify.
				synchronized (this) {
					if (!isWifiCfgSuccess.get()) {//等待配置结果
						LogUtils.e(TAG, "等待Wifi配置中...");
						try {
							// Woken by STATUS_WIFI_SUCCESS, or by STATUS_WIFI_FAIL or
							// STATUS_OVERTIME in handleMessage, or by onDestroy.
							if (!mIsFinish) {
								this.wait();
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Woken by a failure or timeout: stop the countdown and Wi-Fi config and
						// never call bindCamera.
						if (!isWifiCfgSuccess.get()) {//被唤醒后仍未成功，放弃绑定
							mWifiOvertimeTaskTimer.cancel();
							mEZOpenSDK.stopConfigWiFi();
							return;
						}
					}
				}
				LogUtils.e(TAG, "Wifi配置成功...");
				mEZOpenSDK.stopConfigWiFi();
			}else {
				LogUtils.e(TAG, "网络连接正常，不需要配置");
			}

			// A device owned by another account is never bound; the duplicate dialog posted by the
			// probe task handles leaving.
			if(isAddedByOther.get()){
				return;
			}
			LogUtils.e(TAG, "开始绑定摄像头...");
			String userName = AccountUtils.getInstance().getUserID(ConnectCameraActivity.this);
			CameraIO io = new CameraIO();
			// Any deviceType other than these two leaves the nickname unset.
			if ("Type_ysCamera".equals(deviceType)) {
				io.setNickname(getString(R.string.camera)+NameUtils.getInstance().getLast3String(deviceSerial));
			} else if ("Type_ysHub".equals(deviceType)) {
				io.setNickname(getString(R.string.hub)+NameUtils.getInstance().getLast3String(deviceSerial));
			}
			// The result returns asynchronously through the onHttpRequest callbacks with event
			// BindDevice.
			ConnectController.getInstance().bindCamera(userName, deviceSerial, deviceVerify, SystemConfig.DeviceEvent.BindDevice, io);
		}
	};

	/**
	 * 探测设备结果的任务
	 */
	private final Runnable mProbQueryTask = new Runnable() {
		EZProbeDeviceInfoResult mEZProbeDeviceInfo = null;
		// Kept across iterations so needConfigWifi releases the quick-config task at most once.
		boolean isNeedConfigWifi = false;

		@Override
		public void run() {
			// Probes are spaced about 1888 ms apart, so a device that first answers on the third
			// probe is reported roughly 3.8 s after start plus probe time.
			while (!mIsFinish && !isWifiCfgSuccess.get()&& !isAddedByOther.get()) {
				mEZProbeDeviceInfo = mEZOpenSDK.probeDeviceInfo(deviceSerial, "");
				// With no exception, success is posted and the task ends without releasing the
				// gate; the STATUS_WIFI_SUCCESS handler releases it instead.
				if (mEZProbeDeviceInfo.getBaseException() == null) {
					onWifiConnectSuccess("probeDeviceInfo: " + getString(R.string.camera_wifi_success));
					return;
				} else {
					switch (mEZProbeDeviceInfo.getBaseException().getErrorCode()) {
						case 120020://设备已经被自己添加
							// After break the loop still runs needConfigWifi and sleep once, then
							// exits because the success flag is now set.
							onWifiConnectSuccess(getString(R.string.camera_binded_self));break;
						case 120022://设备已经被别的萤石账号添加
							LogUtils.e(TAG, "设备已经被别的萤石账号添加");
							// The flag ends the probe loop after this pass and keeps the
							// quick-config task from calling bindCamera.
							isAddedByOther.set(true);
							changeStatus(STATUS_BIND_DUPLICATE, getString(R.string.camera_binded_other));
							break;
						case 120024://设备已经被别的萤石账号添加
							LogUtils.e(TAG, "设备已经被别的萤石账号添加");
							isAddedByOther.set(true);
							changeStatus(STATUS_BIND_DUPLICATE, getString(R.string.camera_binded_other));
							break;
						case 120029://设备已被自己添加但不在线
							// This code and the default case keep polling.
							LogUtils.e(TAG, "设备已经被自己添加，但是不在线，等待入网...");

							break;
						default:
							LogUtils.e(TAG, "" + mEZProbeDeviceInfo.getBaseException().getErrorCode());
							break;
					}
				}
				// Called after each unsuccessful probe, but only the first call wakes the
				// quick-config task.
				needConfigWifi();
				sleep();
			}
		}

		private void needConfigWifi() {
			if(!isNeedConfigWifi){
				isNeedConfigWifi = true;
				notifyBindTask();
			}

		}

		private void sleep() {
			try {
				Thread.sleep(1888L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 弹出框监听
	 */
	private OnSingleClickListener listener = new OnSingleClickListener() {
		@Override
		protected void onSingleClick(View v) {
			IppDialogFactory.getInstance().showCustomDialog(ConnectCameraActivity.this, getString(R.string.camera_binding_exit)
					, getString(R.string.exit), getString(R.string.cancel), "#F46747", "#999999", finishListener, cancelListener);
		}
	};

	OnSingleClickListener resetListener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View view) {
			// The stack is popped back to ConnectGuideActivity2 first, so ResetActivity opens on
			// top of the guide page.
			ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
			IppDialogFactory.getInstance().dismissDialog();
			startActivity(new Intent().setClass(ConnectCameraActivity.this, ResetActivity.class));
		}
	};
	OnSingleClickListener finishListener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View view) {
			IppDialogFactory.getInstance().dismissDialog();
			// The timer is created only in quickConfig, so it can be null if onCreate returned
			// early.
			if(mWifiOvertimeTaskTimer != null){
				mWifiOvertimeTaskTimer.cancel();
			}
			ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
		}
	};
	OnSingleClickListener cancelListener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View view) {
			IppDialogFactory.getInstance().dismissDialog();
		}
	};

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		tipTv = (TextView) findViewById(R.id.connect_tip);
		leftTimeTv = (TextView) findViewById(R.id.bind_left_time);
		bindProgress = (RoundProgressBar) findViewById(R.id.bind_progress);
		bindLayout = (RelativeLayout) findViewById(R.id.bind_layout);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIsFinish = false;

		setContentView(R.layout.connect_bind_device_activity);

		initView();
		tipTv.setText(getResources().getString(R.string.connect_tip));
		Bundle bundle = getIntent().getBundleExtra("bd");
		if (bundle == null) {
			MyToast.makeText(getResources().getString(R.string.camera_param_error), true, true).show();
			finish();
			return;
		}
		deviceSerial = bundle.getString("serial");
		deviceVerify = bundle.getString("verify");
		getSSID = bundle.getString("SSID");
		pwd = bundle.getString("PWD");
		deviceType = bundle.getString("type");

		//验证必须参数
		if (TextUtils.isEmpty(deviceSerial) || TextUtils.isEmpty(deviceVerify) || TextUtils.isEmpty(getSSID)) {
			// An empty SSID picks the Wi-Fi error text; otherwise the serial or verify code was
			// empty.
			Toast.makeText(this, TextUtils.isEmpty(getSSID) ? getString(R.string.camera_wifi_error) : getString(R.string.camera_code_error), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		bindProgress.setRoundWidth(8.f);
		back.setOnClickListener(listener);

		// 连接过程中，wifi状态要发生变化（过滤器创建后未注册）
		IntentFilter wifiFilter = new IntentFilter();
		wifiFilter.addAction("android.net.wifi.STATE_CHANGE");
		threads = Executors.newCachedThreadPool();

		mEZOpenSDK = EZOpenSDK.getInstance();
		// Created on the main thread, so handleMessage runs there whichever thread calls
		// changeStatus.
		mStatusHandler = new Handler(this);

		//开始快速配置，不做分享和普通配置
		quickConfig();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag is set before the notify so the woken quick-config task sees it and returns;
		// shutdown lets running tasks finish and the probe loop stops at its next check.
		mIsFinish = true;
		notifyBindTask();
		if (mWifiOvertimeTaskTimer != null) {
			mWifiOvertimeTaskTimer.cancel();
		}
		if (threads != null) {
			threads.shutdown();
		}
	}

	/**
	 * 快速配置创建
	 */
	private void quickConfig() {
		mWifiOvertimeTaskTimer = new CountDownTimer(MAX_OVERTIME_SEC * 1000, 1000) {
			@Override
			public void onTick(long l) {
				// l is remaining milliseconds, so l / 120 / 10 is the remaining percent: 60000
				// gives 50, and integer division turns 59999 into 499 then 49; the label shows 59.
				bindProgress.setProgress((int) ((l / MAX_OVERTIME_SEC) / 10));
			    leftTimeTv.setText("" + l / 1000);
			}

			@Override
			public void onFinish() {
				//关闭Wifi配置
				threads.submit(new Runnable() {
					@Override
					public void run() {
						mEZOpenSDK.stopConfigWiFi();
					}
				});
				changeStatus(STATUS_OVERTIME, getString(R.string.camera_bind_timeout));
			}
		}.start();
		//开启快速配置监听
		//挂起快速配置任务
		threads.execute(mQuickCfgTask);
		//开启任务探测设备是否连上
		threads.execute(mProbQueryTask);
		//界面展示
		bindLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 通知快速配置连接成功
	 */
	private void onWifiConnectSuccess(String msg) {
		// Only the first caller posts STATUS_WIFI_SUCCESS; later calls just log.
		if (isWifiCfgSuccess.compareAndSet(false, true)) {
			changeStatus(STATUS_WIFI_SUCCESS, msg);
			Log.e(TAG, msg);
		} else {
			LogUtils.e(TAG, "onWifiConnectSuccess: 已经发送连接成功通知了 " + msg);
		}
	}

	private void changeStatus(int what, String obj) {
		Message.obtain(mStatusHandler, what, obj).sendToTarget();
	}


	/**
	 * 返回为false，继续分发。true，截断分发
	 */
	@Override
	public boolean handleMessage(Message message) {

		if(mIsFinish){
			return false;/*如果界面已经关闭了，就别跳转了*/
		}

		Log.e(TAG, "handleMessage what:" + message.what );
		switch (message.what) {
			// The woken quick-config task sees the success flag and proceeds to bind.
			case STATUS_WIFI_SUCCESS://wifi配置成功
				notifyBindTask();
				break;
			case STATUS_WIFI_FAIL:
			case STATUS_OVERTIME:
				// No break: failure and timeout fall through to the STATUS_BIND_FAIL steps, so the
				// waiting task gives up and the user sees a toast and returns to
				// ConnectGuideActivity2.
				notifyBindTask();
			case STATUS_BIND_FAIL:
				Log.e(TAG, message.obj.toString());
				MyToast.makeText(message.obj.toString(), true, true).show();
				mWifiOvertimeTaskTimer.cancel();
				//界面展示
				ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
				break;
			case STATUS_BIND_DUPLICATE:
				IppDialogFactory.getInstance().showCustomDialog(this, getString(R.string.camera_binded)
						, getString(R.string.confirm), getString(R.string.exit), "#F46747", "#999999", finishListener, finishListener);
				break;

			default:
				break;
		}

		// Returning false lets the Handler also run its own handleMessage.
		return false;
	}

	private void notifyBindTask() {
		// notifyAll wakes the task whether it waits at the first gate or the second wait.
		synchronized (this.mQuickCfgTask) {
			mCfgReleased = true;
			mQuickCfgTask.notifyAll();
		}
	}


	@Override
	protected void onHttpRequestSuccess(HttpRequestTask msg) {
		super.onHttpRequestSuccess(msg);
		if (msg.getEvent() == SystemConfig.DeviceEvent.BindDevice) {
			mWifiOvertimeTaskTimer.cancel();//收到绑定结果，结束倒计时
			ConnectCameraModel model = (ConnectCameraModel) msg.getData();
			// Any other code in a successful response is treated as a bind failure.
			if (SystemConfig.HTTP_REQUEST_SUC_STR.equals(model.getCode())) {
				LogUtils.e(TAG, "绑定摄像头成功" + model.getMsg());
				Toast.makeText(this, R.string.camera_bind_success, Toast.LENGTH_SHORT).show();
				//缓存设备验证码
				SharedCache.putString(this, "camera_shared_file", "camera_verify_code_" + deviceSerial, deviceVerify);

				//成功跳转

				startActivity(new Intent().setClass(this, ConfigerWiFiDoneActivity.class).putExtra("sn", deviceSerial).putExtra("deviceType", deviceType));
				finish();

				//绑定埋点上传
				threads.submit(new Runnable() {
					@Override
					public void run() {
						MobileAgent.appScenario(ConnectCameraActivity.this, "绑定摄像头", "成功绑定摄像头", JSONObject.toJSONString(deviceSerial));
					}
				});

			} else {
				LogUtils.e(TAG, "绑定摄像头失败 reasonon  HttpRequestSuccess:" + model.getMsg());
				MyToast.makeText(getString(R.string.device_binded), true, true).show();
				backToFirstStep();
			}
		}
	}

	@Override
	protected void onHttpRequestFailed(HttpRequestTask msg) {
		super.onHttpRequestFailed(msg);
		if (msg.getEvent() == SystemConfig.DeviceEvent.BindDevice) {
			mWifiOvertimeTaskTimer.cancel();//收到绑定结果，结束倒计时
			LogUtils.e(TAG, "绑定摄像头失败 onHttpRequestFailed");
			backToFirstStep();
		}
	}


	@Override
	protected void onHttpRequestError(HttpRequestTask msg) {
		if (msg.getEvent() == SystemConfig.DeviceEvent.BindDevice) {
			mWifiOvertimeTaskTimer.cancel();//收到绑定结果，结束倒计时
			ConnectCameraModel model = (ConnectCameraModel) msg.getData();
			LogUtils.e(TAG, "绑定摄像头失败 error:" + model.getMsg());

			// Code 3010 shows the phone number from the response with a choice of resetListener or
			// finishListener; other codes return to the guide page.
			if("3010".equals(model.getCode())) {
				IppDialogFactory.getInstance().showCustomDialog(this,String.format(getString(R.string.camera_binding_dup_pre), model.getPhone())
						, getString(R.string.reset_info), getString(R.string.done), "#F46747", "#999999", resetListener,finishListener);
			} else {
				LogUtils.e(TAG, "绑定摄像头失败 reasonon  /:" + model.getMsg());
				MyToast.makeText(getString(R.string.device_binded), true, true).show();

				backToFirstStep();
			}
			LogUtils.e(TAG, "如果出现了ANR，现在就恢复了。注意上面几句log，看看是不是SDK的输出内容");
		}
	}

	/**
	 * 传到 配网部分 第一步页面
	 */
	private void backToFirstStep() {
		// Callers cancel the countdown before coming here.
		ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {//独立于 弹框点击事件
			// The back key is consumed and opens the same exit dialog as the back image.
			IppDialogFactory.getInstance().showCustomDialog(this, getString(R.string.camera_binding_exit)
					, getString(R.string.exit), getString(R.string.cancel), "#F46747", "#999999", finishListener, cancelListener);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
