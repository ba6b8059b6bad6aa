/*
 * Drives a device through Wi-Fi provisioning and then account binding, showing progress on one
 * screen. onCreate reads the SSID, BSSID, password and encryption mode from the intent and picks
 * one of two paths. The "Type_superbowl" add type runs EsptouchAsyncTask2 in the background; any
 * other type calls startConnect, which sends multicast data and starts a FindDevice search under a
 * 90-second timer. Both paths end in addSuccess or addFailed, which set isSuccess and so decide
 * what the bottom button does. After success, the button starts a bind countdown and a bind
 * request, whose replies come back through onHttpRequestSuccess and handlerRequestFail keyed by
 * request event.
 */
package com.syvovio.ipp.activity.connect;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.fastconnect.MulticastSend;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.esptouch.EsptouchTask;
import com.syvovio.ipp.activity.esptouch.IEsptouchResult;
import com.syvovio.ipp.activity.esptouch.IEsptouchTask;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.activity.suit.AFController;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.bean.sb.BaseEntity;
import com.syvovio.ipp.bean.sb.ConstantsSb;
import com.syvovio.ipp.bean.sb.EPAddAgtEntity;
import com.syvovio.ipp.chuser.common.DeviceErr;
import com.syvovio.ipp.chuser.devusr.DevUsrNetData;
import com.syvovio.ipp.chuser.devusr.DevUsrUnit;
import com.syvovio.ipp.chuser.exception.IPPUserException;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.HttpTasks;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.loopj.android.Base64;
import com.syvovio.ipp.loopj.android.MobileAgent;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp.widget.RoundProgressBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智联中心入网引导界面
 *
 */
public class ConnectLinkerActivity extends BaseActivity {

	private final String TAG = ConnectLinkerActivity.class.getSimpleName();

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

	@ViewInject(R.id.linker_bind_left_time)
	private TextView linkerBindLeftTimeTv;

	@ViewInject(R.id.linker_bind_progress)
	private RoundProgressBar linkerBindProgress;

	@ViewInject(R.id.linker_bind_rl)
	private RelativeLayout linkerBindRl;

	/**
	 * Non-null only while the 90-second connection wait runs; onKeyDown checks it to decide
	 * whether Back needs a confirmation dialog, so onFinish and cancelTimer both reset it to null.
	 */
	private CountDownTimer timer; // 入网90秒倒计时程序
	/**
	 * Non-null only while a bind countdown runs; onKeyDown uses it like timer, and bindSuccess and
	 * bindFailed cancel and clear it.
	 */
	private CountDownTimer linkerBindTimer; // 绑定倒计时程序
	private FindDevice findDevice;
	private MulticastSend multicast;
	/**
	 * Set by addSuccess and addFailed; when true the bottom button starts binding, when false it
	 * returns to WifiChooseActivity. bindFailed leaves it true, so pressing the button again
	 * retries the bind.
	 */
	private boolean isSuccess;
	private String ssid = null;
	private String bssid = null;
	private String pwd = null;
	/**
	 * Filled from the "resetTag" of the device reply; bindProcess compares it with "1", so it
	 * starts as an empty string rather than null.
	 */
	private String strReset = "";
	/**
	 * Set either from the handler's "sn" reply or from generateUUID in onPostExecute, and sent as
	 * the device identifier in every bind and report request.
	 */
	private String deviceSn;
	/**
	 * Marks that a GetAllIPPDevice request came from this screen's own flow, so only that reply
	 * triggers backToMain; it is cleared right after.
	 */
	private boolean isCurrentEvent = false;
	/**
	 * A value of 1 makes startConfig pass a null password to both the sender and the finder; 0 is
	 * the default when the extra is missing.
	 */
	private int modePwd; // 设备联网加密模式
	/**
	 * Cancelled in onDestroy and cleared by onPostExecute once the task has finished.
	 */
	private EsptouchAsyncTask2 mTask;
    /**
     * Maps three exact, case-sensitive class strings to a fixed 4-byte prefix. Any other string
     * yields null, which generateUUID turns into a null id; a null argument throws
     * NullPointerException from equals.
     */
    private static byte[] cls2Codes(String productClass) {
        if (productClass.equals("OD_WE_OT1")) {
            return new byte[]{(byte) (0xff), (byte) (0x01), (byte) (0x01),
                    (byte) (0x00)};
        } else if (productClass.equals("OD_WE_PEL")) {
            return new byte[]{(byte) (0xff), (byte) (0x02), (byte) (0x01),
                    (byte) (0x00)};
        } else if (productClass.equals("OD_WE_IRCTL")) {
            return new byte[]{(byte) (0xff), (byte) (0x04), (byte) (0x01),
                    (byte) (0x00)};
        }
        return null;
    }

    /**
     * 生成超级碗的id
     *
     * @param mac        : mac地址
     * @param productId  : 产品型号
     * @return 设备id
     */
    public static String generateUUID(String mac, String productId) {
        // The MAC must be bare hex digits of even length. An odd length returns null here, and any
        // pair that is not hex makes Integer.parseInt throw NumberFormatException.
        if(mac == null || mac.length() % 2 == 1){
            return null;
        }
        String result = null;
        byte[] customCodes = cls2Codes(productId);
        if (customCodes == null) {
            return null;
        }
        // Layout is the 4 prefix bytes followed by one byte per hex pair, so a MAC longer than 24
        // hex digits would run past index 15.
        byte[] deviceId = new byte[16];
        for (int i = 0; i < customCodes.length; i++) {
            deviceId[i] = customCodes[i];
        }
        // Example: for "a0b1c2d3e4f5", i=0 parses "a0" into index 4, i=2 parses "b1" into index 5,
        // and so on up to "f5" at index 9.
        for (int i = 0; i < mac.length(); i += 2) {
            String sub = mac.substring(i, i + 2);
            deviceId[customCodes.length + i / 2] = (byte) (Integer.parseInt(sub, 16));
        }
        // A new Java byte array already starts zeroed, so every byte after the MAC bytes ends up
        // zero either way.
        if (customCodes.length + mac.length() < 16) {
            for (int i = customCodes.length + mac.length(); i < 16; i++) {
                deviceId[i] = (byte) 0x00;
            }
        }
        // URL-safe alphabet with no padding and no line breaks: 16 bytes, which are 128 bits,
        // encode to 22 characters.
        result = Base64.encodeToString(deviceId, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        return result;
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// PWD and BSSID may come back null; only an empty SSID ends the screen, and it does so
		// before the layout is set.
		ssid = getIntent().getStringExtra("SSID");
		pwd = getIntent().getStringExtra("PWD");
		bssid = getIntent().getStringExtra("BSSID");
		modePwd = getIntent().getIntExtra("MODEPWD", 0); // 默认加密模式
		Log.e("-----sb----super", ssid+"+"+bssid);
		if (TextUtils.isEmpty(ssid)) {
			LogUtils.d(TAG, "ssid is empty");
			finish();
			return;
		}
		setContentView(R.layout.activity_connect_linker);
		initView();
        // The three arguments are passed in the order ssid, bssid, pwd, which doInBackground reads
        // back by index.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("AddType")) && (getIntent().getStringExtra("AddType")).equals("Type_superbowl")){
        	mTask = new EsptouchAsyncTask2(this);
            mTask.execute(ssid, bssid, pwd);
		}else {
			startConnect(); // 开始接入设备
		}

	}

	// 监听12345端口的UDP广播
	private void udp() {
		// Binds a reusable broadcast socket to port 12345 and logs each datagram as text; the loop
		// has no exit condition, so it blocks the thread that calls it.
		try {

			DatagramSocket localSocket = new DatagramSocket(null);
			localSocket.setReuseAddress(true);
			localSocket.bind(new InetSocketAddress(12345));
			localSocket.setBroadcast(true);

			while (true)
			{
				Log.e("-----sb----super", "start");
				byte[] recvBuf = new byte[2048];
				DatagramPacket recvPacket = new DatagramPacket(recvBuf , recvBuf.length);
				try {
					localSocket.receive(recvPacket);
					if (recvPacket != null) {
						String recvIp = recvPacket.getAddress().getHostAddress();
						Log.e("-----sb----super", "data=" + new String(recvPacket.getData(),0,recvPacket.getLength()));
					} else {
						Log.e("-----sb----super", "db=null");
					}
				} catch (Exception e) {
					Log.e("-----sb----super", e.toString());
					e.printStackTrace();
				} finally {
					Log.e("-----sb----super", "finally");
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
			Log.e("-----sb----super", e.getMessage()+"SocketException");
		}
	}
	public void onClick(View v) {

		// The retry button's meaning depends on isSuccess, which addSuccess and addFailed set.
		switch (v.getId()) {
		case R.id.back: // 返回
			finish();
			break;
			
		case R.id.tv_re_connect: // 联网成功后开始绑定倒计时，否则返回重新选择WiFi
			if (isSuccess) {
				showProgressDialog(getString(R.string.binding_linker), true);
				tvReconnectBtn.setVisibility(View.GONE);
				ivConnectOuter.setVisibility(View.GONE);
				tvConnectState.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(getIntent().getStringExtra("AddType")) && (getIntent().getStringExtra("AddType")).equals("Type_superbowl")){
					// Runs 120 seconds with a tick every 10 seconds, and each tick posts another
					// EpAddAgt request, about a dozen in all. A success cancels the timer through
					// bindSuccess; otherwise onFinish reports failure.
					linkerBindTimer = new CountDownTimer(120000, 10000) { // 绑定设备
						@Override
						public void onTick(long millisUntilFinished) {
							EpAddAgt();
						}

						@Override
						public void onFinish() {
							bindFailed();
						}
					}.start();
				}else {
					linkerBindTimer = new CountDownTimer(60000, 1000) { // 绑定设备
						@Override
						public void onTick(long millisUntilFinished) {
							// Maps the 60000 ms countdown onto 100..0; for example 30000 ms left
							// gives 30000 / 600 = 50.
							linkerBindProgress.setProgress((int) (millisUntilFinished / 600));
						}

						@Override
						public void onFinish() {
							bindFailed();
						}
					}.start();
					// Called after the timer starts, so a failing request's bindFailed finds a
					// timer to cancel.
					bindProcess(); // 开始设备绑定
				}
			} else {
				ActivityStack.getInstance().popupToActivity(WifiChooseActivity.class.getName());
			}

			break;
		}
	}

	/**
	 * 超级碗绑定
	 */
	private void EpAddAgt() {
		// The params map is sent as JSON after HttpTasks.encpyTrans, and the reply body is passed
		// through decpyTrans before Gson parses it. An outer code of 1000 with an inner code of 0
		// counts as success. A nonzero inner code changes nothing, so the bind timer's next tick
		// sends the request again.
		Map<String, String> params = new HashMap<>();
		params.put("id", "10001");
		params.put("userid", AccountUtils.getInstance().getUserID(this));
		params.put("sn", deviceSn);
		params.put("name", "超级碗");
		OkGo.<String>post(ConstantsSb.BASE_URL+"ippinte/api/life/epAddAgtAdd")
				.tag(this)
				.upJson(HttpTasks.encpyTrans(new Gson().toJson(params)))
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						if (response.code() == 200) {
							Log.e("okgo----", HttpTasks.decpyTrans(response.body()));
							BaseEntity<EPAddAgtEntity> baseEntity = new Gson().fromJson(HttpTasks.decpyTrans(response.body()), new TypeToken<BaseEntity<EPAddAgtEntity>>(){}.getType());
							if (baseEntity.code == 1000) {
								if (baseEntity.response.getCode() == 0 ) {
									// bindSuccess stops further ticks; the GetAllIPPDevice reply
									// then takes the superbowl branch in onHttpRequestSuccess and
									// returns to MainCompatActivity.
									bindSuccess();
									DeviceController.getInstance().getAllDevice(SystemConfig.DeviceEvent.GetAllIPPDevice,
											AccountUtils.getInstance().getUserID(ConnectLinkerActivity.this),
											AccountUtils.getInstance().getUserToken(ConnectLinkerActivity.this));
								}else {
									baseEntity.response.getCode();
								}
							}else {
								showMsg(baseEntity.msg);
								bindFailed();
							}
						}else {
							showMsg("添加超级碗失败");
							bindFailed();
						}
					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						bindFailed();
					}
				});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the send and search threads, both timers and the background task, so none of them
		// touch the views after destruction.
		endMulticastThread();
		cancelTimer();
		cancelLinkerBindTimer();
		if (mTask != null) {
			mTask.cancel(true);
			mTask = null;
		}
	}

	/**
	 * 开始接入设备
	 */
	private void startConnect() {

		// The "changewifi" path skips local provisioning. Message 5, sent after a 3-second delay,
		// asks the server to push the credentials, and its reply arrives as SET_WIFI_TO_LINKER. No
		// 90-second timer is set here, so Back exits without a dialog.
		if (getIntent().getBooleanExtra("changewifi", false)) {
			Message msg = handler.obtainMessage(5);
			handler.sendMessageDelayed(msg, 3000); // 延迟发送
		} else {
			AlphaAnimation aa = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.anim_breathing);
			ivConnectInner.startAnimation(aa);
			startConfig();
			// onTick is empty; only expiry matters. onFinish stops the threads, shows failure and
			// nulls timer so the Back-key dialog is no longer shown.
			timer = new CountDownTimer(90000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					endMulticastThread();
					addFailed();
					timer = null;
				}
			}.start();
		}
	}

	private void startConfig() {

		String strPwd = pwd;
		Log.w(TAG, "send data start--");
		String strSSID = ssid;
		// Strips one pair of surrounding double quotes, for example "\"Home\"" becomes Home. A
		// bare two-character "\"\"" fails the length check and is kept as it is.
		if (ssid != null && ssid.length() > 2) {
			String strFront = ssid.substring(0, 1);
			String strBack = ssid.substring(ssid.length() - 1, ssid.length());
			if (strFront.equals("\"") && strBack.equals("\"")) {
				strSSID = strSSID.substring(1, strSSID.length() - 1);
			}
		}
		Log.w(TAG, "ssid----------- " + strSSID);
		if (1 != modePwd) {
			multicast = new MulticastSend("linker", strPwd, strSSID);
			findDevice = new FindDevice(handler, strSSID, strPwd);
		} else {
			multicast = new MulticastSend("linker", null, strSSID);
			findDevice = new FindDevice(handler, strSSID, null);
		}

		// Both threads start together; FindDevice reports a found device by posting message 2 to
		// handler.
		multicast.MulticastSendThread();
		findDevice.FindDeviceThread();

	}

	private void addFailed() {
		// The button now reads as a retry, and because isSuccess is false, onClick sends the user
		// back to Wi-Fi selection.
		isSuccess = false;
		ivConnectInner.setVisibility(View.GONE);
		ivConnectOuter.setImageResource(R.drawable.icon_connect_failed);
		tvConnectState.setText("设备连接WiFi失败");
		tvConnectTip.setVisibility(View.VISIBLE);
		tvReconnectBtn.setVisibility(View.VISIBLE);
		ivConnectInner.clearAnimation();
	}

	private void addSuccess() {
		isSuccess = true;
		// Cancelling the 90-second timer here keeps its onFinish from later overwriting success
		// with failure.
		cancelTimer();
		ivConnectInner.setVisibility(View.GONE);
		ivConnectOuter.setImageResource(R.drawable.icon_connect_success);
		tvConnectState.setText("设备联网成功");
		tvReconnectBtn.setText("完成添加");
		tvReconnectBtn.setVisibility(View.VISIBLE);
		ivConnectInner.clearAnimation();

	}

	private void cancelTimer() {
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
	}

	private void cancelLinkerBindTimer() {
		if (null != linkerBindTimer) {
			linkerBindTimer.cancel();
			linkerBindTimer = null;
		}
	}

	/**
	 * Nulling both references lets this run again harmlessly; onDestroy, the timer's onFinish, the
	 * handler and the exit dialog all call it.
	 */
	private void endMulticastThread() {
		if (multicast != null) {
			multicast.MulticastThreadEnd();
		}

		multicast = null;
		if (findDevice != null) {
			findDevice.threadEnd();
		}
		findDevice = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is intercepted only while one of the two timers is alive; the dialog offers exit
		// through finishListener or closes itself through cancelListener.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (timer != null) {
				IppDialogFactory.getInstance().showCustomDialog(this,
						getString(R.string.connect_wifi_exit),
						getString(R.string.exit),
						getString(R.string.cancel), "#F46747", "#999999",
						finishListener, cancelListener);
				return true;
			} else if (linkerBindTimer != null) {
				IppDialogFactory.getInstance().showCustomDialog(this,
						getString(R.string.bind_device_exit),
						getString(R.string.exit),
						getString(R.string.cancel), "#F46747", "#999999",
						finishListener, cancelListener);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Tears down threads and timers before popping back to ConnectGuideActivity2; it also serves
	 * as the "done" button in the already-bound dialog.
	 */
	private OnSingleClickListener finishListener = new OnSingleClickListener() {

		@Override
		public void onSingleClick(View v) {
			IppDialogFactory.getInstance().dismissDialog();
			endMulticastThread();
			cancelTimer();
			cancelLinkerBindTimer();
			ActivityStack.getInstance().popupToActivity(
					ConnectGuideActivity2.class.getName());
		}
	};

	private OnSingleClickListener cancelListener = new OnSingleClickListener() {

		@Override
		public void onSingleClick(View v) {
			IppDialogFactory.getInstance().dismissDialog();
		}
	};

	// handle for smartlinker process
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 2:// fast connect find the device
				Log.w(TAG, "fast connect success---");
				endMulticastThread();
				// The reply bundle carries the device serial in "sn" and the reset marker in
				// "resetTag".
				deviceSn = msg.getData().getString("sn");
				strReset = msg.getData().getString("resetTag");
				addSuccess();
				break;
			case 5:// 设置手机Wi-Fi到智能云IPP设备
				// Uses the "sn" extra from the launching intent together with the stored SSID and
				// password.
				AFController.getInstance().setWifitoLinker(
						SystemConfig.AlarmEvent.SET_WIFI_TO_LINKER,
						getIntent().getStringExtra("sn"), "SLIFE_GW0001-7406593c56",
						ssid, pwd, SystemConfig.ServiceEvent.SET_WIFI_LINKER);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 绑定流程进入
	 */
	private void bindProcess() {
		LogUtils.e(TAG, "进入绑定流程！");
		// With resetTag "1" the server binding is cleared first, and the actual bind follows from
		// the CleanBindRelationship reply. Any other value only refreshes the device list and then
		// returns.
		if (strReset.equals("1")) {
			ConnectController.getInstance().cleanBindRelationship(
					SystemConfig.DeviceEvent.CleanBindRelationship, deviceSn, 2);
		} else {
			isCurrentEvent = true;
			DeviceController.getInstance().getAllDevice(
					SystemConfig.DeviceEvent.GetAllIPPDevice,
					AccountUtils.getInstance().getUserID(this),
					AccountUtils.getInstance().getUserToken(this));
		}
	}

	/**
	 * 绑定设备
	 */
	private void bindDevice() {
		// Records an analytics scenario, then sends the bind with deviceSn in both identifier
		// slots; the reply arrives as the BindDevice event.
		MobileAgent.appScenario(this, "绑定ipp设备", "绑定设备",
				JSONObject.toJSONString(deviceSn));
		ConnectController.getInstance().bindLinker(
				SystemConfig.DeviceEvent.BindDevice, deviceSn, deviceSn, "");
	}

	/**
	 * 绑定失败
	 */
	private void bindFailed() {
		// Restores the failure layout with an "add again" button; isSuccess is left unchanged, so
		// a tap retries binding instead of reselecting Wi-Fi.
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

	/**
	 * 绑定成功
	 */
	private void bindSuccess() {
		// Only stops the dialog and the countdown; each caller decides where to navigate
		// afterward.
		dismissProgressDialog();
		cancelLinkerBindTimer();

	}

	/**
	 * 返回主界面
	 */
	private void backToMain() {
		// Refreshes the list before popping the stack back to WifiChooseActivity.
		DeviceController.getInstance().refreshDeviceList();
		ActivityStack.getInstance().popupToActivity(WifiChooseActivity.class.getName());
	}

	@Override
	protected void onHttpRequestSuccess(HttpRequestTask task) {
		super.onHttpRequestSuccess(task);
		switch (task.getEvent()) {
		case SystemConfig.DeviceEvent.BindDevice:
			DevUsrNetData devData = (DevUsrNetData) task.getData();
			LogUtils.d("Amy ", "data.getcode():" + devData.getCode());
			// On success it reports the result and opens ConfigerWiFiDoneActivity with the serial
			// and type "Type_Linker". On any other code it shows a dialog whose reset button leads
			// to ResetActivity.
			if (devData.getCode().equals(DeviceErr.SUCCESS.code)) {
				bindSuccess();
				ConnectController.getInstance().report(
						"SLIFE_GW0001-7406593c56", null,
						deviceSn, "1", true);
				
				Intent intent = new Intent();
				intent.setClass(this, ConfigerWiFiDoneActivity.class);
				intent.putExtra("sn", deviceSn);
				intent.putExtra("deviceType",
						"Type_Linker");
				startActivity(intent);
				finish();
			} else {
				dismissProgressDialog();
				cancelLinkerBindTimer();
				ConnectController.getInstance().report(
						"SLIFE_GW0001-7406593c56", null,
						deviceSn, "1", false);
				IppDialogFactory.getInstance().showCustomDialog(this,
						getString(R.string.device_binded),
						getString(R.string.reset_info),
						getString(R.string.done),
						"#F46747", "#999999", resetListener, finishListener);
			}
			break;
		case SystemConfig.DeviceEvent.BindDeviceXMPP:
			LogUtils.d("Amy ", "xmpp:");
			// An XMPP bind reply is followed by the same HTTP bind that bindDevice sends.
			ConnectController.getInstance().bindLinker(SystemConfig.DeviceEvent.BindDevice, deviceSn, deviceSn, "");
			break;
		case SystemConfig.AlarmEvent.SET_WIFI_TO_LINKER:
			// The server has pushed Wi-Fi to the device; setting the flag lets the device-list
			// reply trigger backToMain.
			isCurrentEvent = true;
			DeviceController.getInstance().getAllDevice(
					SystemConfig.DeviceEvent.GetAllIPPDevice,
					AccountUtils.getInstance().getUserID(this),
					AccountUtils.getInstance().getUserToken(this));
			MyToast.makeText(getResources().getString(R.string.linker_wifi_success), true, true).show();
			break;
		case SystemConfig.DeviceEvent.GetAllIPPDevice:
			LogUtils.d(TAG, "  GetBindIPPList success");
			// The superbowl flow always goes to MainCompatActivity; other flows return only when
			// this screen started the request.
			if (!TextUtils.isEmpty(getIntent().getStringExtra("AddType")) && (getIntent().getStringExtra("AddType")).equals("Type_superbowl")) {
				DeviceController.getInstance().refreshDeviceList();
				ActivityStack.getInstance().popupToActivity(MainCompatActivity.class.getName());
			}else {
				if (isCurrentEvent) {
					backToMain();
					isCurrentEvent = false;
				}
			}
			break;
		case SystemConfig.DeviceEvent.CleanBindRelationship:
			CleanBindResult data = (CleanBindResult) task.getData();
			if (data.getCode().equals(SystemConfig.HTTP_REQUEST_SUC_STR)) {
				try {
					// Local devices under this gateway must be deleted before binding; a false
					// result or an IPPUserException ends in bindFailed.
					if (DevUsrUnit.getInstance().deleteDevicesUnderLinker(
							deviceSn)) { // 清除本地网关下已绑定的设备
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
		default:
			break;
		}
	}

	@Override
	protected void onHttpRequestFailed(HttpRequestTask task) {
		super.onHttpRequestFailed(task);
		handlerRequestFail(task);
	}

	@Override
	protected void onHttpRequestError(HttpRequestTask task) {
		super.onHttpRequestFailed(task);
		// Errors go through the same per-event handling as failures.
		handlerRequestFail(task);
	}

	private void handlerRequestFail(HttpRequestTask task) {
		switch (task.getEvent()) {
		case SystemConfig.DeviceEvent.BindDevice:
		case SystemConfig.DeviceEvent.BindDeviceXMPP:
			bindFailed();
			ConnectController.getInstance().report(
					"SLIFE_GW0001-7406593c56", null,
					deviceSn, "1", false);
			break;
		case SystemConfig.DeviceEvent.CleanBindRelationship:
			bindFailed();
			break;
		case SystemConfig.AlarmEvent.SET_WIFI_TO_LINKER:
			LogUtils.d(TAG, "  set wifi to linker failed");
			addFailed();
			break;
		// A failed list refresh still returns to the previous screen when this flow asked for it,
		// so the user is not left on this screen.
		case SystemConfig.DeviceEvent.GetAllIPPDevice:
			LogUtils.d(TAG, "  GetBindIPPList failed");
			if (isCurrentEvent) {
				backToMain();
				isCurrentEvent = false;
			}
			break;
		default:
			break;
		}
	}

	private OnSingleClickListener resetListener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			// Pops back to the guide screen first, then opens ResetActivity on top of it.
			ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
			IppDialogFactory.getInstance().dismissDialog();
			startActivity(new Intent().setClass(ConnectLinkerActivity.this,
					ResetActivity.class));
		}
	};


    /**
     * Runs Esptouch provisioning off the main thread. onPreExecute starts the breathing animation,
     * doInBackground builds an EsptouchTask from the three arguments and runs it asking for one
     * result, and onPostExecute turns the results into addSuccess or addFailed while deriving
     * deviceSn.
     */
    private class EsptouchAsyncTask2 extends AsyncTask<String, Void, List<IEsptouchResult>> {
        private WeakReference<ConnectLinkerActivity> mActivity;

        // guards creation of the Esptouch task
        private final Object mLock = new Object();

        private IEsptouchTask mEsptouchTask;

        /**
         * 使用弱引用持有Activity
         *
         * @param activity
         */
        EsptouchAsyncTask2(ConnectLinkerActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            AlphaAnimation aa = (AlphaAnimation) AnimationUtils.loadAnimation(ConnectLinkerActivity.this, R.anim.anim_breathing);
            ivConnectInner.startAnimation(aa);
        }

        @Override
        protected List<IEsptouchResult> doInBackground(String... params) {
            ConnectLinkerActivity activity = mActivity.get();
            synchronized (mLock) {
                String apSsid = params[0];
                String apBssid = params[1];
                String apPassword = params[2];
                byte[] apSsid1 = "1".getBytes();
                byte[] apBssid1 = "1".getBytes();
                Context context = activity.getApplicationContext();
                mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, context);
            }
            // Runs outside the lock; the argument 1 is the number of results requested.
            List<IEsptouchResult> resultList = mEsptouchTask.executeForResults(1);
            return resultList;
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            ConnectLinkerActivity activity = mActivity.get();
            Log.w(TAG, "fast peiwang success---");
            // A null list counts as a failed provisioning.
            if (result == null) {
                addFailed();
                return;
            }
            IEsptouchResult firstResult = result.get(0);
            // check whether the task is cancelled and no results received
            if (!firstResult.isCancelled()) {
                if (firstResult.isSuc()) {
                    StringBuilder sb = new StringBuilder();
                    int count = 0;
                    // max results to be displayed, if it is more than maxDisplayCount,
                    // just show the count of redundant ones
                    final int maxDisplayCount = 5;
                    for (IEsptouchResult resultInList : result) {
                        // Each BSSID becomes an id with the "OD_WE_IRCTL" prefix, and deviceSn
                        // keeps the last one processed, at most the fifth. A BSSID that still has
                        // separators has odd length or non-hex pairs, so generateUUID does not
                        // produce an id from it.
                        String uuid = generateUUID(resultInList.getBssid(), "OD_WE_IRCTL");
                        deviceSn = uuid;
                        Log.e("超级碗id-------1", uuid);
                        sb.append("Esptouch success, bssid = ")
                                .append(resultInList.getBssid())
                                .append(", InetAddress = ")
                                .append(resultInList.getInetAddress().getHostAddress())
                                .append("\n");

                        count++;
                        if (count >= maxDisplayCount) {
                            break;
                        }
                    }
                    // The count falls short of the list size only when the loop stopped at five.
                    if (count < result.size()) {
                        sb.append("\nthere's ")
                                .append(result.size() - count)
                                .append(" more result(s) without showing\n");
                    }
                    // The user then taps the button, which starts the repeating EpAddAgt bind
                    // timer.
                    addSuccess();
                    Log.e("超级碗id-------2", sb.toString());
                } else {

                    addFailed();
                }
            }
            // Clearing the field keeps onDestroy from cancelling a task that has already finished.
            activity.mTask = null;
        }
    }

	private void initView() {

	}

}
