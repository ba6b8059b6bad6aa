/*
 * Shows one device's detail page as a local HTML page in a WebView and keeps that page in step
 * with server data. The device comes from the launching intent. A switch on its type id picks the
 * page's type number and decides whether the alarm on/off switch is queried. Network responses
 * arrive in the success, failure and error overrides, keyed by event id. Each one updates fields
 * such as mTime, onOff or sharepersonList, then pushes them into the page by calling its
 * JavaScript functions. The page calls back through the object exposed as myNative: onClikEvent
 * toggles, renames, opens records, shares, unbinds or unshares. Unbinding is a chain: an optional
 * panel delete, then a slave delete (7019), then a device-list refresh (7021), after which the
 * stack pops back to the main activity.
 */
package com.syvovio.ipp.activity.device.list;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.activity.jsbridge.JsBridge;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.ConnectController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.device.panel.SightPanelController;
import com.syvovio.ipp.activity.device.share.ShareControl;
import com.syvovio.ipp.activity.device.share.ShareDeviceRequestInfo;
import com.syvovio.ipp.activity.device.share.SharePersonInfo;
import com.syvovio.ipp.activity.device.share.ShareUtil;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.data.PushAlarmMsgResult;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.loopj.android.MobileAgent;
import com.syvovio.ipp.rxbus.MsgEvent;
import com.syvovio.ipp.rxbus.RxBus;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeviceDetailActivity extends MyBaseActivity {
	private final String			TAG					= DeviceDetailActivity.class.getSimpleName();

	/**
	 * 连接ID
	 */
	private String					linkerId			= null;

	/**
	 * The device shown, read from the intent extra "DeviceItem"; every render method dereferences
	 * it.
	 */
	private ComDevice				comdevice;
	/**
	 * 当前设备ID号
	 */
	private String					mDevID				= "";
	/**
	 * Name returned by the rename screen (request 1000). When non-empty it overrides the stored
	 * names in updatePage, and it is handed back to the caller as "DevName".
	 */
	private String					modifieddevName;
	/**
	 * Raw record result kept from ListControl and passed to the record screen. It is cleared when
	 * the latest-record list is empty or that screen reports a deletion.
	 */
	private String					recordResult		= "";
	/**
	 * Upload time of the first alarm record plus the first word of its content. For example,
	 * uptime "12:00" and content "Door open" give "12:00 Door".
	 */
	private String					mTime				= "";
	/**
	 * Type number sent to the page. It stays "" for type ids the switch in getIntentData does not
	 * list.
	 */
	private String					deviceTypeID		= "";
	/**
	 * 最多记录条数
	 */
	private final int				reCoderRequestCount	= 50;
	/**
	 * 共享人信息进行展示库
	 */
	private List<SharePersonInfo>	shareList			= new ArrayList<SharePersonInfo>();
	/**
	 * 储存遍历之后有关此设备的共享人信息
	 */
	private List<SharePersonInfo>	sharepersonList		= new ArrayList<SharePersonInfo>();
	/**
	 * True only when the intent carried a device; it gates every alarm-record request.
	 */
	private boolean					isDevid;
	/**
	 * deviceType is 0 when the type id is "CAMERA" and 1 otherwise; it is sent with each switch
	 * get or set request.
	 */
	private int						currentID, deviceType;
	private String					deviceSn			= null;

	/**
	 * Request list for unsharing; it is cleared before each request, so it holds this one device.
	 */
	private List<ShareDeviceRequestInfo> delShareDevList = new ArrayList<>();
	/**
	 * Snapshot of all devices, filled on message 20001 and searched by setBindDev.
	 */
	List<ComDevice> bindDev = new ArrayList<>();
	/**
	 * Marks that the 7021 device-list refresh was started here after an unbind or unshare. Only
	 * then does that refresh pop to the main activity, or finish this one on failure.
	 */
	private boolean					isCurrentEvent		= false;

	/**
	 * Switch state. It is set before the set request is sent and flipped back by the failure
	 * handlers, so the next render matches the server.
	 */
	private boolean					onOff				= false;
	/**
	 * Turned off by getIntentData for every type mapped to "7" and above, so those devices never
	 * query or show switch state.
	 */
	private boolean shouldGetSwitch = true;

	private final int DISMISS_DIALOG = 0x143;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The alarm record is requested only once this page has finished loading (see the client
		// below), because its response calls page functions.
		webView.loadUrl("file:///android_asset/html/device/device_details2.html");
		// Lets the page call the @JavascriptInterface methods of this activity.
		webView.addJavascriptInterface(this, "myNative");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Dismissed by the first record or switch response, or by onResume when offline.
		showProgressDialog(getString(R.string.loading), false);
		// When the extra is missing, finish() has already been called and isDevid is false, so the
		// record requests below are skipped.
		isDevid = getIntentData();
		// the product's page controls the device and hears its reports through the JS bridge
		addJsInterface(new JsBridge(webView, comdevice), "JsBridge");
		// When offline, returns before the client is installed, so no alarm record is requested
		// for this load.
		if (!isNetworkOn()) {
			return;
		}
		getAllShareto();

		// The load started above completes later, so this client still receives its
		// onPageFinished.
		webView.setWebViewClient(new CHWebViewClient(){
			@Override
			public void onPageFinished(WebView webView, String s) {
				super.onPageFinished(webView, s);
				if (isDevid) {
					// Asks for at most reCoderRequestCount (50) records. The response lands in
					// onHttpRequestSuccess under LAST_ALARM_RECORD and is rendered by loadWeb.
					ListControl.getInstance(null).getAlarmRecord(AlarmEvent.LAST_ALARM_RECORD,
							mDevID, 2, 0, reCoderRequestCount);

				} else {
					System.out.print("mDevID is null");
				}
			}
		});
	}

	@JavascriptInterface
	public void updateData() {
		if (isDevid) {
			showProgressDialog(getString(R.string.loading), false);

			ListControl.getInstance(null).getAlarmRecord(AlarmEvent.LAST_ALARM_RECORD, mDevID, 2, 0, reCoderRequestCount);
			if (shouldGetSwitch) {
				ListControl.getInstance(null).getSwitchState(AlarmEvent.GET_ALARM_SWITCH, mDevID, deviceType);
			}
		} else {
			System.out.print("mDevID is null");
		}
	}

	/**
	 * Requests everyone the current user shares with. The GET_ALL_SHARE_PERSON response filters
	 * that list down to this device's share ids.
	 */
	private void getAllShareto() {
		ShareControl.getInstance(this).getAllShare(ShareEvent.GET_ALL_SHARE_PERSON, AccountUtils.getInstance().getUserID(this));
	}

	/**
	 * Copies id and linker from the device and derives deviceTypeID, shouldGetSwitch and
	 * deviceType. Returns false after finish() when no device was passed.
	 */
	private boolean getIntentData() {
		comdevice = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
		if (comdevice == null) {
			finish();
			return false;
		}
		mDevID = comdevice.getComDeviceId();
		linkerId = comdevice.getLinker();
		// Maps each listed type id to the page's type number. An unlisted id leaves deviceTypeID
		// "" and keeps switch queries on. For example, "CAMERA" gives "6" with switch queries
		// kept.
		switch (comdevice.getComDeviceTypeId()) {
		case "SMH01_SALM01-3878704c5d":
			deviceTypeID = "1";

			break;
		case "SMH01_WALM01-ea9ecaa1e1":
			deviceTypeID = "2";

			break;
		case "SHEH1_HBS001-c237fa83d9":
			deviceTypeID = "3";

			break;
		case "SMH01_ALTOR1-8f427e332d":
			deviceTypeID = "4";

			break;
		case "SMH01_GALM01-df484952a6":
			deviceTypeID = "5";

			break;
		case "CAMERA":
			deviceTypeID = "6";

			break;
		case "SMH01_DBELL1-CnHoGOa1Am":
			deviceTypeID = "7";
			shouldGetSwitch = false;

			break;

		case "SMH01_SOCK01-ecGkdgM0hE":
			deviceTypeID = "8";
			shouldGetSwitch = false;

			break;
		case "SLIFE_TCTL01-acn94a7pDb":
			deviceTypeID = "10";
			shouldGetSwitch = false;

			break;
		case "CHW01_SENSOR-vOg6vge9af":
			deviceTypeID = "11";
			shouldGetSwitch = false;

			break;
		case "SMH01_SWTH01-FD160zwIcR":
			deviceTypeID = "12";
			shouldGetSwitch = false;

			break;

		case "SMH01_SWTH01-t6kH3TDRMP":
			deviceTypeID = "13";
			shouldGetSwitch = false;

			break;

		case "SMH01_SWTH01-ZM6726ZTTe":
			deviceTypeID = "14";
			shouldGetSwitch = false;

			break;

		case "SLIFE_TCTL01-1yAKUqaITM":
			deviceTypeID = "15";
			shouldGetSwitch = false;

			break;
		case "SLIFE_VBOX01-CyFHP2grTr":
		case "SLIFE_VBOX01-CyFHP2grTr ":
			deviceTypeID = "16";
			shouldGetSwitch = false;

			break;

		case "SMH01_DBELL1-vMQ0ixBE70":
			deviceTypeID = "17";
			shouldGetSwitch = false;

			break;

		case "HEATER":
			deviceTypeID = "18";
			shouldGetSwitch = false;

			break;

		case "SMARTCOOKER":
			deviceTypeID = "19";
			shouldGetSwitch = false;

			break;

		// 空气净化器
		case "SHEA1_AIR001-vMQ016J996":
			deviceTypeID = "20";
			shouldGetSwitch = false;

			break;

		// 窗帘
		case "SMH01_BLIND1-TErDuvErJh":
			deviceTypeID = "21";
			shouldGetSwitch = false;

			break;
		case "SMH01_BLIND1-r2AZ6Qptt8":
			deviceTypeID = "22";
			shouldGetSwitch = false;

			break;
			// 宠物喂食器
		case "SMH01_LPLT01-W8xbVe1obB":
			deviceTypeID = "23";
			shouldGetSwitch = false;

			break;
		}
		// 获取设备类型
		if (comdevice.getComDeviceTypeId().equals("CAMERA")) {
			deviceType = 0;
		} else {
			deviceType = 1;
		}

		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		getAllShareto();
		if (!isNetworkOn()) {
			// No response will arrive to close the loading dialog from onCreate, so it is closed
			// here.
			dismissProgressDialog();
			return;
		}
		if (shouldGetSwitch) {
			ListControl.getInstance(null).getSwitchState(AlarmEvent.GET_ALARM_SWITCH, mDevID, deviceType);

		}
	}

	// Escapes a value for use inside a single-quoted JavaScript string
	private static String jsEscape(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are escaped first; otherwise the backslashes added for quotes would be
		// doubled. For example, it's becomes it\'s. A null input returns null, which string
		// concatenation writes as null.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * Clears the page info and re-adds it after a switch-state response or a rename. A fresh
	 * modified name wins and is also stored into comdevice, so later loadWeb calls show it.
	 * Otherwise an owner sees the device name, then the type; a shared user sees the shared name,
	 * the device name, then the type. Owners go to addInfo1 and shared users to addInfo2. onOff is
	 * passed as the quoted text 'true' or 'false', while online is unquoted.
	 */
	private void updatePage() {
		dismissProgressDialog();
		webView.loadUrl("javascript:clearOldInfo()");
        if (modifieddevName != null && !modifieddevName.isEmpty()) {
            if (comdevice.isBinder()) {
                webView.loadUrl("javascript:addInfo1('" + jsEscape(modifieddevName) + "','" + jsEscape(mTime) + "','" + onOff + "','" + deviceTypeID + "'," + comdevice.getOnline() + ")");
                comdevice.setComDeviceName(modifieddevName);
            } else {
                webView.loadUrl("javascript:addInfo2('" + jsEscape(modifieddevName) + "','" + jsEscape(mTime) + "','" + onOff + "','" + deviceTypeID + "'," + comdevice.getOnline() + ")");
                comdevice.setComDeviceSharedName(modifieddevName);
            }
        } else {
            if (comdevice.isBinder()) {
                if (comdevice.getComDeviceName() != null && !comdevice.getComDeviceName().isEmpty()) {
                    webView.loadUrl("javascript:addInfo1('" + jsEscape(comdevice.getComDeviceName()) + "','" + jsEscape(mTime) + "','" + onOff + "','" + deviceTypeID + "'," + comdevice.getOnline() + ")");
                } else {
                    webView.loadUrl("javascript:addInfo1('" + jsEscape(comdevice.getComDeviceType()) + "','" + jsEscape(mTime) + "','" + onOff + "','" + deviceTypeID + "'," + comdevice.getOnline() + ")");
                }
            } else {
                if (comdevice.getComDeviceSharedName() != null && !comdevice.getComDeviceSharedName().isEmpty()) {
                    webView.loadUrl("javascript:addInfo2('" + jsEscape(comdevice.getComDeviceSharedName()) + "','" + jsEscape(mTime) + "','" + onOff + "','" + deviceTypeID + "'," + comdevice.getOnline() + ")");
                } else if (comdevice.getComDeviceName() != null && !comdevice.getComDeviceName().isEmpty()) {
                    webView.loadUrl("javascript:addInfo2('" + jsEscape(comdevice.getComDeviceName()) + "','" + jsEscape(mTime) + "','" + onOff + "','" + deviceTypeID + "'," + comdevice.getOnline() + ")");

                } else {
                    webView.loadUrl("javascript:addInfo2('" + jsEscape(comdevice.getComDeviceType()) + "','" + jsEscape(mTime) + "','" + onOff + "','" + deviceTypeID + "'," + comdevice.getOnline() + ")");
                }
            }
		}
	}

	@Override
	@JavascriptInterface
	public void onClikEvent(String id) {
		if (!isNetworkOn()) {
			return;
		}

		System.out.println("DeviceDetailActivity" + id);
		JSONObject jsonObject = JSONObject.parseObject(id);
		System.out.println(id);

		String conditionid = jsonObject.getString("id");
		switch (conditionid) {
		case "device_switch":
			// 判断网络状态
			if (!isNetworkOn()) {
				return;
			}
			// A value of "true" sends 1 and sets onOff true; any other value sends 0. The failure
			// handlers undo onOff.
			int on_off = 1;
			if (jsonObject.getString("value").equals("true")) {
				on_off = 1;
				onOff = true;
			} else {
				on_off = 0;
				onOff = false;
			}
			showProgressDialog(getString(R.string.setting), false);
			ListControl.getInstance(null).setAlarmSwitch(AlarmEvent.SET_ALARM_SWITCH, mDevID, deviceType, on_off);
			break;

		case "device_update_name":
			if (comdevice.isBinder()) {
				// Request code 1000 is handled in onActivityResult; users who are not the owner
				// only get a toast.
				startActivityForResult(new Intent(this, DeviceListUpdateNameActivity.class).putExtra("comDevice", comdevice), 1000);
			}else {
                MyToast.makeText(getResources().getString(R.string.not_support_updatename), true, true).show();
            }
			break;

		case "device_recoder":
			// Request code 500. The record screen may report a deletion, which clears mTime and
			// recordResult.
			startActivityForResult(new Intent(this, DeviceRecoderActivity.class).putExtra("comDevice", comdevice)
					.putExtra("recordResult", recordResult).putExtra("currentID", currentID), 500);

			break;

		case "device_share":
			// Passes the share list already filtered down to this device.
			startActivity(new Intent(this, DeviceShareActivity.class).putExtra("comDev", comdevice)
					.putExtra("flag", false).putExtra("sharepersonList", (Serializable) sharepersonList));
			break;

		case "unbind":

			if (comdevice == null) {
				return;
			}
			deviceSn = comdevice.getComDeviceId();
			showProgressDialog(getString(R.string.device_deleting), true);
			// For this one type, the panel is deleted first and its DELETE_SIGHT_PANEL success
			// triggers the same slave delete. Either path ends in event 7019.
			if (comdevice.getComDeviceTypeId().equals("SLIFE_TCTL01-1yAKUqaITM")) {// 温感面板
				SightPanelController.getInstance().deleteSightPanel(DeviceEvent.DELETE_SIGHT_PANEL,
						comdevice.getComDeviceId());
			} else {
				ConnectController.getInstance().deleteSlave(7019, comdevice.getLinker(),
						comdevice.getComDeviceId());

			}

			break;

		case "unshare":
            if (comdevice == null){
                return;
            }

            showProgressDialog(getString(R.string.unsharing),false);
			delShareDevList.clear();
			ShareDeviceRequestInfo delDevReq = new ShareDeviceRequestInfo();
			// Types whose name contains "摄像头" or equals "0" are sent as devtype "0" with the
			// camera id; all others as "1" with the device id. The deviceType field uses the type
			// id instead.
			if (comdevice.getComDeviceType().contains("摄像头") || comdevice.getComDeviceType().equals("0")) {
				delDevReq.devtype = "0";
				delDevReq.devid = comdevice.getCameraId();
			} else {
				delDevReq.devtype = "1";
				delDevReq.devid = comdevice.getComDeviceId();
			}
			delShareDevList.add(delDevReq);
			String id2 = AccountUtils.getInstance().getUserID(this);
			ShareControl.getInstance(this).delDevShare(ShareEvent.DELETE_SHARE_DEV, comdevice.getBinderId(), id2, 2,
					delShareDevList);
			break;
		}
	}
	private void delSceneDev(){
		List<ShareDeviceRequestInfo> deviceList = new ArrayList<>();
		ShareDeviceRequestInfo reqInfo = new ShareDeviceRequestInfo();
		reqInfo.devid = comdevice.getComDeviceId();
		reqInfo.devtype = "1";
		deviceList.add(reqInfo);
	}

	@Override
	@JavascriptInterface
	public void webViewBack() {
		// Logs the action with a timestamp and returns RESULT_OK (-1) with "DevName", which is
		// null when no rename happened.
		MobileAgent.appOper(this, "DeviceDetailActivity", "返回主页面", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		Intent intent = new Intent();
		intent.putExtra("DevName", modifieddevName);
		setResult(-1, intent);
		finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MobileAgent.appOper(this, "DeviceDetailActivity", "返回主页面", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			Intent intent = new Intent();
			intent.putExtra("DevName", modifieddevName);
			setResult(-1, intent);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onHttpRequestSuccess(HttpRequestTask params) {
		super.onHttpRequestSuccess(params);
		int event = params.getEvent();
		switch (event) {
		case AlarmEvent.LAST_ALARM_RECORD:// 获取设备报警记录
			dismissProgressDialog();
			// With no result object, mTime and recordResult keep their previous values, and the
			// page is still rendered below.
			if (ListControl.getInstance(this).alarmresult == null) {
				LogUtils.e("",
						"获取网络请求报警结果AlarmResult对象alarmresult为空");
			} else {
				if (!ListControl.getInstance(this).alarmresult.getAlarmlist().isEmpty()) {
					mTime = (ListControl.getInstance(this).alarmresult.getAlarmlist()).get(0).getUptime();
					String result = (ListControl.getInstance(this).alarmresult.getAlarmlist()).get(0).getContent();
					// Keeps content up to the first space, or the whole content when it has none.
					result = result.substring(0, result.indexOf(" ") == -1 ? result.length() : result.indexOf(" "));
					mTime += " " + result;
					recordResult = ListControl.getInstance(this).getRecordresult();
				} else {
					LogUtils.e("",
							"获取设备报警记录结果链表为空");
					mTime = "";
					recordResult = "";
				}
			}
			// Unlike updatePage, this does not call clearOldInfo first.
			loadWeb();
			break;
		case AlarmEvent.GET_ALARM_SWITCH:// 获取设备开关在线状态
			dismissProgressDialog();
			// The data is cast to int; only 1 counts as on.
			int i = (int) params.getData();
			if (i == 1) {
				onOff = true;
			} else {
				onOff = false;
			}
			updatePage();
			break;

		case AlarmEvent.SET_ALARM_SWITCH:// 修改设备开关在线状态
			// The local device state is updated only after the server confirms the change.
			DeviceController.getInstance().setDeviceOnOff(comdevice.getComDeviceId(), onOff ? 1 : 0);
			dismissProgressDialog();
			break;

		case ShareEvent.GET_ALL_SHARE_PERSON:

			// Compares each share user id on the device with every share person, so a person is
			// added once per matching id.
			shareList = (List<SharePersonInfo>) params.getData();
			sharepersonList.clear();
			if (shareList!=null&&comdevice.getShareList() != null) {
				for (int i1 = 0; i1 < comdevice.getShareList().length; i1++) {
					for (int j = 0; j < shareList.size(); j++) {
						if (comdevice.getShareList()[i1].equals(shareList.get(j).userid)) {
							sharepersonList.add(shareList.get(j));
						}
					}
				}

			}
			break;

		case ShareEvent.DELETE_SHARE_DEV:
			dismissProgressDialog();
			MyToast.makeText(getResources().getString(R.string.unbind_success), true, true).show();
			isCurrentEvent = true;
			DeviceController.getInstance().getAllDevice(7021,
					AccountUtils.getInstance().getUserID(this), AccountUtils.getInstance().getUserToken(this));
			ShareUtil.getInstance().refreshNativaShareList(this);
			finish();
			break;

		case DeviceEvent.DELETE_SIGHT_PANEL:
			// Second step of the panel unbind; its 7019 response continues the chain.
			ConnectController.getInstance().deleteSlave(7019, comdevice.getLinker(),
					comdevice.getComDeviceId());
			break;
		case 7019:
			dismissProgressDialog();
			MyToast.makeText(getResources().getString(R.string.unbind_success), true, true).show();
			isCurrentEvent = true;
			DeviceController.getInstance().getAllDevice(7021,
					AccountUtils.getInstance().getUserID(this), AccountUtils.getInstance().getUserToken(this));

			break;

		case 7021:
			if (isCurrentEvent) {
				isCurrentEvent = false;
				// Pops back to the main activity only for a refresh this activity started.
				ActivityStack.getInstance().popupToActivity(MainCompatActivity.class.getName());
			}
			break;
		// 告警推送
		case 11015:
			String msg = (String) params.getData();
			LogUtils.d(TAG, "new alarm msg arrive:" + msg);
			if (msg != null) {
				PushAlarmMsgResult pushResult = JsonUtil.fromJson(msg, PushAlarmMsgResult.class);
				if (pushResult != null) {
					if (pushResult.getCode().equals("10004")) {
						String time=pushResult.getAlarm().getUptime();
						String result = pushResult.getAlarm().getContent();
						result = result.substring(0, result.indexOf(" ") == -1 ? result.length() : result.indexOf(" "));
						time=time.substring(0,time.length()-2);
						webView.loadUrl("javascript:setTime('" + jsEscape(time+" "+result) + "')");
					}
					
				}
			}
			break;
		case 5007:
			// Also leads into the slave delete, answered as 7019.
			ConnectController.getInstance().deleteSlave(7019, comdevice.getLinker(),
					comdevice.getComDeviceId());
			break;
		}
	}

	/**
	 * Linear search of bindDev by device id; returns null when the id is not found.
	 */
	private ComDevice setBindDev(String deviceId) {
		if (bindDev == null) {
			return null;
		}
		for (int i1 = 0; i1 < bindDev.size(); i1++) {
			if (bindDev.get(i1).getComDeviceId().equals(deviceId)) {
				return bindDev.get(i1);
			}
		}
		return null;
	}

	@Override
	protected void onHttpRequestFailed(HttpRequestTask params) {
		super.onHttpRequestFailed(params);
		int event = params.getEvent();
		switch (event) {
		case AlarmEvent.LAST_ALARM_RECORD:
			dismissProgressDialog();
			// The page is still filled, through addInfo3 or addInfo4, with the previous mTime.
			httpFailedLoadWeb();
			break;
		case AlarmEvent.GET_ALARM_SWITCH:// 获取设备开关在线状态
			Toast.makeText(this, R.string.get_device_info_failed, Toast.LENGTH_SHORT).show();
			dismissProgressDialog();
			break;

		case AlarmEvent.SET_ALARM_SWITCH:// 修改设备开关在线状态
			// Undoes the change made in onClikEvent; DeviceController was never updated, so
			// nothing else needs undoing.
			onOff = !onOff;
			Toast.makeText(this, getString(R.string.set_failed), Toast.LENGTH_SHORT).show();
			dismissProgressDialog();
			break;

		case ShareEvent.DELETE_SHARE_DEV:
			dismissProgressDialog();
			MyToast.makeText(getResources().getString(R.string.unshare_failed), true, true).show();
			break;

		case DeviceEvent.DELETE_SIGHT_PANEL:
			dismissProgressDialog();
			MyToast.makeText(getResources().getString(R.string.clean_relationship_failed), true, true).show();
			break;
		case 7019:
			dismissProgressDialog();
			MyToast.makeText(getResources().getString(R.string.clean_relationship_failed), true, true).show();
			break;
		case 7021:
			// Finishes only when this activity started the refresh.
			if (isCurrentEvent) {
				MyToast.makeText(getResources().getString(R.string.refresh_failed), true, true).show();
				finish();
			}
			break;
		case 5007:
			dismissProgressDialog();
			MyToast.makeText(getResources().getString(R.string.clean_relationship_failed), true, true).show();
			break;
		}

	}

	@Override
	protected void onHttpRequestError(HttpRequestTask params) {
		super.onHttpRequestError(params);
		int event = params.getEvent();
		switch (event) {
		case AlarmEvent.LAST_ALARM_RECORD:
			httpFailedLoadWeb();
			dismissProgressDialog();
			break;

		case AlarmEvent.GET_ALARM_SWITCH:// 获取设备开关在线状态
			Toast.makeText(this, R.string.get_devicelist_failed, Toast.LENGTH_SHORT).show();
			dismissProgressDialog();
			break;

		case AlarmEvent.SET_ALARM_SWITCH:// 修改设备开关在线状态
			onOff = !onOff;
			Toast.makeText(this, R.string.set_failed, Toast.LENGTH_SHORT).show();
			dismissProgressDialog();
			break;

		case ShareEvent.DELETE_SHARE_DEV:
			dismissProgressDialog();
			MyToast.makeText(getResources().getString(R.string.unshare_failed), true, true).show();
			break;

		case 7021:
			if (isCurrentEvent) {
				MyToast.makeText(getString(R.string.refresh_failed), true, true).show();
				finish();
			}
			break;

		case 7019:
			dismissProgressDialog();
			MyToast.makeText(getString(R.string.clean_relationship_failed), true, true).show();
			break;
		case 5007:
			dismissProgressDialog();
			MyToast.makeText(getString(R.string.clean_relationship_failed), true, true).show();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1000) {

			if (resultCode == RESULT_OK) {
				// The name is read only on RESULT_OK; any other result keeps the previous
				// modifieddevName.
				modifieddevName = data.getStringExtra("modifieddeviceName");
			}
			// For these two types, a non-empty name is also posted on RxBus as event 10010, so
			// other subscribers see it.
			if ((comdevice.getComDeviceTypeId().equals("SMH01_LPLT01-W8xbVe1obB")
					|| comdevice.getComDeviceTypeId().equals("SMH01_BLIND1-TErDuvErJh")) && modifieddevName != null
					&& !modifieddevName.isEmpty()) {
				MsgEvent<String> event = new MsgEvent<String>(10010, 0,
						modifieddevName);
				RxBus.getInstance().post(event);
			}
			// Runs even when the rename was cancelled, re-rendering from the current names.
			updatePage();
		}

		if (requestCode == 500) {

			if (resultCode == RESULT_OK) {
				// "deletedRecord" true clears the record fields. The page is not redrawn here,
				// only on the next render.
				boolean isRecordNull = data.getBooleanExtra("deletedRecord", false);
				if (isRecordNull) {
					mTime = "";
					recordResult = "";
				}
			}

		}

	}

	@Override
	protected void onMessageNotify(int messageId, HttpRequestTask event) {
		super.onMessageNotify(messageId, event);
		switch (messageId) {
		case 20001:
			if (bindDev != null) {
				bindDev.clear();
			}

			if (!comdevice.getComDeviceType().contains("摄像头")) {
				bindDev.addAll(DeviceController.getInstance().getAllDevice());
				ComDevice current = setBindDev(comdevice.getComDeviceId());
				if (current != null) {
					comdevice.setShareList(current.getShareList());
				}
			}
			getAllShareto();
			break;
		}
	}

	/**
	 * Renders the latest record using the same name order as updatePage, without the modified
	 * name. Names changed through a rename were already stored into comdevice by updatePage.
	 */
	public void loadWeb() {

		if (comdevice.isBinder()) {
			if (comdevice.getComDeviceName() != null && !comdevice.getComDeviceName().isEmpty()) {
				webView.loadUrl("javascript:addInfo1('" + jsEscape(comdevice.getComDeviceName()) + "','" + jsEscape(mTime) + "','" + onOff + "','" + deviceTypeID + "'," + comdevice.getOnline() + ")");

			} else {
				webView.loadUrl("javascript:addInfo1('" + jsEscape(comdevice.getComDeviceType()) + "','" + jsEscape(mTime) + "','" + onOff + "','" + deviceTypeID + "'," + comdevice.getOnline() + ")");
			}
		} else {
			if (comdevice.getComDeviceSharedName() != null && !comdevice.getComDeviceSharedName().isEmpty()) {
				webView.loadUrl("javascript:addInfo2('" + jsEscape(comdevice.getComDeviceSharedName()) + "','" + jsEscape(mTime) + "','" + onOff + "','" + deviceTypeID + "'," + comdevice.getOnline() + ")");
			} else if (comdevice.getComDeviceName() != null && !comdevice.getComDeviceName().isEmpty()) {
				webView.loadUrl("javascript:addInfo2('" + jsEscape(comdevice.getComDeviceName()) + "','" + jsEscape(mTime) + "','" + onOff + "','" + deviceTypeID + "'," + comdevice.getOnline() + ")");

			} else {
				webView.loadUrl("javascript:addInfo2('" + jsEscape(comdevice.getComDeviceType()) + "','" + jsEscape(mTime) + "','" + onOff + "','" + deviceTypeID + "'," + comdevice.getOnline() + ")");
			}
		}
	}
	/**
	 * Same name choice as loadWeb, but uses addInfo3 or addInfo4, which are called only when the
	 * alarm-record request fails or errors.
	 */
	public void httpFailedLoadWeb(){
        if (comdevice.isBinder()) {
            if (comdevice.getComDeviceName() != null && !comdevice.getComDeviceName().isEmpty()) {
                webView.loadUrl("javascript:addInfo3('" + jsEscape(comdevice.getComDeviceName()) + "','" + jsEscape(mTime) + "','" + onOff + "','" + deviceTypeID + "'," + comdevice.getOnline() + ")");

            } else {
                webView.loadUrl("javascript:addInfo3('" + jsEscape(comdevice.getComDeviceType()) + "','" + jsEscape(mTime) + "','" + onOff + "','" + deviceTypeID + "'," + comdevice.getOnline() + ")");
            }
        } else {
			if (comdevice.getComDeviceSharedName() != null && !comdevice.getComDeviceSharedName().isEmpty()) {
				webView.loadUrl("javascript:addInfo4('" + jsEscape(comdevice.getComDeviceSharedName()) + "','" + jsEscape(mTime) + "','" + onOff + "','" + deviceTypeID + "'," + comdevice.getOnline() + ")");
			} else if (comdevice.getComDeviceName() != null && !comdevice.getComDeviceName().isEmpty()) {
				webView.loadUrl("javascript:addInfo4('" + jsEscape(comdevice.getComDeviceName()) + "','" + jsEscape(mTime) + "','" + onOff + "','" + deviceTypeID + "'," + comdevice.getOnline() + ")");
			} else {
				webView.loadUrl("javascript:addInfo4('" + jsEscape(comdevice.getComDeviceType()) + "','" + jsEscape(mTime) + "','" + onOff + "','" + deviceTypeID + "'," + comdevice.getOnline() + ")");
			}
		}
	}

	@Override
	@JavascriptInterface
	public String getUiJson(int i, String s) {
		return null;
	}

}
