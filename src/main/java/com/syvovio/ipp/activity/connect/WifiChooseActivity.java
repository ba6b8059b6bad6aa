/*
 * Lets the user pick a scanned Wi-Fi network and enter its password, then hands the SSID, password
 * and security mode to a setup screen chosen by the incoming AddType extra. WifiInit runs on every
 * resume, after the location settings screen returns, and on refresh; it checks the radio state
 * and scans, and wifiInfoProcess then rebuilds the dropdown and preselects the connected network
 * or the first result. Pressing the configure button checks the SSID and password, saves the
 * password under the SSID, and sets ModePwd, configScanResult and passwordString; it then asks
 * ConnectController for a web check. A successful CheckWeb response opens the next screen from
 * those fields, but only while this screen is showing and startNum is still 0.
 */
package com.syvovio.ipp.activity.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.data.SaveData;
import com.syvovio.ipp.activity.connect.data.WifiAdmin;
import com.syvovio.ipp.activity.htlock.SmartConfigActivity;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.LocationUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp.zxing.client.android.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the spinner item listener so onItemClick gets the position picked in the popup. That
 * position also indexes mScanResults, because wifiInfoProcess adds exactly one list entry per scan
 * result, in scan order.
 */
public class WifiChooseActivity extends BaseActivity implements SpinerAdapter.IOnItemSelectListener{
	private static final String TAG = "WifiChooseActivity";
	/**
	 * onActivityResult rescans when the location settings screen returns with this code.
	 */
	private static final int GPS_REQUEST_CODE = 100;
	/** 当前界面左上角的返回图标 */
	private ImageView backIv;
	/** 刷新wifi的图标 */
	private ImageView wifiIcon;
	/** spinner控件内的输入框 */
	private TextView spinnerTv;
	/** 进入配置的按钮 */
	private Button wifiClick;
	/**
	 * Made visible only when deviceType is Type_Linker.
	 */
	private TextView linkerTip;
	/**
	 * Inline status line for the refresh hint, Wi-Fi closed, 5G, Chinese-SSID and WPA-only
	 * messages. It is cleared before each new check.
	 */
	private TextView tip1;
	/**
	 * Opens the system Wi-Fi settings. It is made visible only when the radio reports disabled,
	 * and every list rebuild hides it again.
	 */
	private TextView tip2;
	/** 扫描到的wifi列表 */
	private List<ScanResult> mScanResults;
	/** 封装的wifi类 */
	private WifiAdmin mWifiAdmin;
	/** 扫描超时的定时器 */
	private CountDownTimer timer;
	/**
	 * Filled from saveData whenever a network is selected, and read when the configure button is
	 * pressed.
	 */
	private EditText wifiPwdEt;
	/**
	 * Network currently chosen in the dropdown. It is static, so every instance of this screen
	 * shares it. onItemClick and wifiInfoProcess set it, and wifiInfoProcess sets it to null
	 * before matching the connected SSID.
	 */
	public static ScanResult selectScanResult;
	/**
	 * Takes the value of selectScanResult only when the password check passes. The success handler
	 * and the receiver read this field, so changing the dropdown afterwards does not change what
	 * is sent.
	 */
	public ScanResult configScanResult = null;
	/**
	 * Holds the SSID of the last scan result that starts with IPPAirCondition, and is passed as sn
	 * to XfjConnectActivity.
	 */
	private String xfjSn;
	/**
	 * Copied from the AddType extra. It decides the UI tweaks here and which screen follows a
	 * successful web check.
	 */
	private String deviceType;
	/** 下拉列表的数据 */
	private List<HashMap<String, Object>> wifiArrayList = new ArrayList<HashMap<String, Object>>();
	/** 区分当前用户的wifi是否可用 */
	private boolean wifiEnnable = false;
	/** 显示可连接的wifi列表 */
	private List<String> mListType = new ArrayList<String>();
	/**
	 * Popup that shows mListType through mAdapter.
	 */
	private SpinerPopWindow mSpinerPopWindow;
	private ImageView iv_visi;
	/**
	 * Shares the mListType list object, so refilling mListType in place updates what the popup
	 * shows.
	 */
	private SpinerAdapter mAdapter;
	/** 进入下一步配置界面的次数 */
	private int startNum = 0;

	/** 用来存储无线网络的用户名密码 */
	public static SaveData saveData;
	/** 存储无线网络密码的偏好文件名 */
	public static final String PREFERENCE_NAME = "com.syvovio.ipp.activity.fastconnect";
	/** 无密码时为1，WEP时为2，WPA时为3 */
	private int ModePwd;
	/** 选中网络的密码 */
	private String passwordString;
	
	/** 密码可见状态**/
	private int pwd_mode = 0;
	
	/**
	 * initView must run before initAdapter, which writes to spinnerTv, tip1 and tip2. mWifiAdmin
	 * must exist before onResume calls WifiInit. No scan is started here; onResume starts it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "-------onCreate-------");
		setContentView(R.layout.connect_wifi_choose);
		deviceType = getIntent().getStringExtra("AddType");
		initView();
		mWifiAdmin = new WifiAdmin(this);
		initAdapter();
		// Preference store with passwords keyed by SSID + "_pwd". It is a static field and is
		// reassigned on every create.
		saveData = SaveData.getObject(this, PREFERENCE_NAME);
		backIv.setOnClickListener(listener);
		wifiClick.setOnClickListener(listener);
		wifiIcon.setOnClickListener(listener);
		spinnerTv.setOnClickListener(listener);
		// Disables the dropdown and removes its arrow for a Linker that is being added rather than
		// changing Wi-Fi, and for the VBOX AddType. The user then keeps the network preselected by
		// wifiInfoProcess. Because && binds tighter than ||, changewifi only affects the Linker
		// test. The second test calls equals on the extra, so AddType is expected to be present.
		if("Type_Linker".equals(getIntent().getStringExtra("AddType")) && !getIntent().getBooleanExtra("changewifi",false) ||
			getIntent().getStringExtra("AddType").equals("SLIFE_VBOX01-aecAdltDO6")){
			spinnerTv.setClickable(false);
			spinnerTv.setCompoundDrawables(null, null, null, null);
		}
		
		iv_visi.setOnClickListener(listener);

		notShowNotify =false;
		
		// From Android 6.0 on, scan results depend on location being enabled. If LocationUtil
		// reports false, the user is sent to location settings with GPS_REQUEST_CODE.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!LocationUtil.isWifiOPen(this)) {
				Toast.makeText(this, R.string.open_location_tip, Toast.LENGTH_SHORT).show();
				Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivityForResult(locationIntent, GPS_REQUEST_CODE);
			}
		}
	}

	/** 初始化当前界面的控件*/
	private void initView() {
		backIv = (ImageView) findViewById(R.id.back);
		wifiIcon = (ImageView) findViewById(R.id.wifi_icon);
		spinnerTv = (TextView) findViewById(R.id.wifi_spinner_tv);
		wifiClick = (Button) findViewById(R.id.wifi_click);
		linkerTip = (TextView) findViewById(R.id.linker_tip);
		tip1 = (TextView) findViewById(R.id.wifi_tip);
		tip2 = (TextView) findViewById(R.id.wifi_tip2);
		wifiPwdEt = (EditText) findViewById(R.id.wifi_pwd_edit);
		iv_visi=(ImageView) findViewById(R.id.iv_visi);
		// deviceType is already set in onCreate before initView runs.
		if("Type_Linker".equals(deviceType)){
			linkerTip.setVisibility(View.VISIBLE);
		}
	}
	
	/** 点击时间处理 */
	private OnSingleClickListener listener = new OnSingleClickListener() {

		@Override
		protected void onSingleClick(View v) {
			int id = v.getId();
			if (id == R.id.wifi_spinner_tv) {// 弹出可用wifi列表
				
				showSpinWindow();
			} else if (id == R.id.back) {// 返回
				
				finish();
			} else if (id == R.id.wifi_click) {// 进行配置界面
				Log.i(TAG, "-------onClick-------");
				// Does nothing while no network is selected. The checks below repeat the rules of
				// checkWiFi but block the press instead of only warning.
				if(selectScanResult == null) return;
				if(selectScanResult != null && selectScanResult.SSID!= null && !selectScanResult.SSID.isEmpty()){
					String ssid = selectScanResult.SSID;
					// Any SSID containing -5G or _5G is rejected. For example, MyNet-5G shows a
					// toast here and no state changes.
					if(ssid.contains("-5G") || ssid.contains("_5G")){
						MyToast.makeText(getResources().getString(R.string.not_support_5G), true, true).show();
						return;
					}
					if(NameUtils.getInstance().containChinese(ssid)){
						MyToast.makeText(getResources().getString(R.string.not_support_chinese), true, true).show();
						return;
					}
				}
				
				final String wifiPwd = wifiPwdEt.getText().toString();
				tip1.setText("");
				// An empty password stops here for every security type, so the open-network branch
				// below is reached only with some text in the field.
				if(TextUtils.isEmpty(wifiPwd)){
					tip1.setText(R.string.only_support_wpa);
					return;
				}
				
				// The mode comes from substring tests on the capabilities string. Any WPA or wpa
				// gives 3; otherwise WEP or wep gives 2; otherwise 1. For example,
				// [WPA2-PSK-CCMP][ESS] gives 3 and [ESS] gives 1.
				String wifiCapabilities = selectScanResult.capabilities;
				
				Log.v("test", "##########choose****ssid="+selectScanResult.SSID + ",current--->" + mWifiAdmin.getConnectionInfo().getSSID());
				if (!wifiCapabilities.contains("WPA") && !wifiCapabilities.contains("wpa")) {
					if(wifiCapabilities.contains("WEP") || wifiCapabilities.contains("wep")){
						ModePwd = 2;
						// WEP and WPA both need 8 to 64 characters. On a pass, the password is
						// committed under SSID + "_pwd" so the next visit refills it. A
						// 5-character password shows wifi_pwd_error and leaves configScanResult
						// unchanged.
						if(wifiPwd != null && wifiPwd.length() >= 8 && wifiPwd.length() <= 64){
							configScanResult = selectScanResult;
							saveData.putData(selectScanResult.SSID + "_pwd",wifiPwd);
							saveData.commit();
							// The web check is requested only when the selected SSID differs from
							// the string getConnectionInfo().getSSID() returns. When they are
							// equal, this press sets the fields and nothing more happens.
							if (mWifiAdmin.getConnectionInfo().getSSID() != null
									&& selectScanResult.SSID.equals(mWifiAdmin.getConnectionInfo().getSSID())) {
								 passwordString = wifiPwd;
							} else {
								 passwordString = wifiPwd;

								ConnectController.getInstance().checkWeb(SystemConfig.DeviceEvent.CheckWeb);
							}
						}else{
							Toast.makeText(WifiChooseActivity.this,getString(R.string.wifi_pwd_error), Toast.LENGTH_LONG).show();
						}
					}else{
						// Open network: nothing is saved, passwordString is empty and ModePwd is
						// 1.
						ModePwd = 1;
						configScanResult = selectScanResult;
						if (mWifiAdmin.getConnectionInfo().getSSID() != null
								&& selectScanResult.SSID.equals(mWifiAdmin.getConnectionInfo().getSSID())) {
							 passwordString = "";
						} else {
							 passwordString = "";
							ConnectController.getInstance().checkWeb(SystemConfig.DeviceEvent.CheckWeb);
						}
					}
				} else {
					// Any WPA variant uses mode 3 with the same length and save rules as WEP.
					ModePwd = 3;
					if(wifiPwd != null && wifiPwd.length() >= 8 && wifiPwd.length() <= 64){
						configScanResult = selectScanResult;
						saveData.putData(selectScanResult.SSID + "_pwd",wifiPwd);
						saveData.commit();
						if (mWifiAdmin.getConnectionInfo().getSSID() != null
								&& selectScanResult.SSID.equals(mWifiAdmin.getConnectionInfo().getSSID())) {
							 passwordString = wifiPwd;
						} else {
							 passwordString = wifiPwd;
							// 判断wifi是否能够上网
							ConnectController.getInstance().checkWeb(SystemConfig.DeviceEvent.CheckWeb);
						}
					}else{
						Toast.makeText(WifiChooseActivity.this, R.string.wifi_pwd_error, Toast.LENGTH_LONG).show();
					}
				}
			} else if (id == R.id.wifi_icon) {// 刷新
				
				// Rescans and resets startNum, so a later successful web check can open the next
				// screen again.
				WifiInit(0);
			} else if (id == R.id.iv_visi) {
						// Mode 0 switches the field to masked input with the show icon; mode 1
						// switches back to plain text with the hide icon. Each press alternates
						// between them.
						if (pwd_mode == 0) {
							wifiPwdEt.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
							iv_visi.setImageResource(R.drawable.show_password);
							pwd_mode = 1;
						} else {
							wifiPwdEt.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
							iv_visi.setImageResource(R.drawable.hide_password);
							pwd_mode = 0;
						}
			}
		}
	};
	

	/**
	 * Runs once from onCreate while wifiArrayList is still empty, so both copy loops add nothing
	 * and mListType starts empty. The screen shows the no-Wi-Fi text and refresh hint until
	 * wifiInfoProcess refills the same list. Creating the adapter and popup here lets the popup be
	 * shown before any scan.
	 */
	private void initAdapter() {
		// 获取列表控件内容
		String strings[] = new String[wifiArrayList.size()];
		for (int i = 0; i < wifiArrayList.size(); i++) {
			strings[i] = wifiArrayList.get(i).get("list_item_upper")
					.toString();
		}
		for (int i = 0; i < strings.length; i++) {
			mListType.add(strings[i]);
		}
			// 初始化显示spinner
			mAdapter = new SpinerAdapter(this, mListType, R.drawable.wifi_name);
			mAdapter.refreshData(mListType, 0);
			spinnerTv.setText(R.string.no_available_wifi);
			tip1.setText(R.string.click_refresh_wifi);
			tip2.setVisibility(View.GONE);

		// Created once here; wifiInfoProcess creates it only if it is still null.
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.setAdatper(mAdapter);
		mSpinerPopWindow.setItemListener(this);

		tip2.setOnClickListener(new OnSingleClickListener() {
			@Override
			protected void onSingleClick(View v) {
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			}
		});
	}
	/**
	 * 显示下拉列表
	 */
	private void showSpinWindow() {
		Log.e("", "showSpinWindow");
		// The popup width is matched to spinnerTv before it opens beneath it.
		mSpinerPopWindow.setWidth(spinnerTv.getWidth());
		mSpinerPopWindow.showAsDropDown(spinnerTv);
	}
	/**
	 * 下拉列表的单击事件
	 */
	@Override
	public void onItemClick(int pos) {
		// The bounds check uses mListType, and the same index then reads mScanResults. This relies
		// on both lists having the same order and size.
		if (pos >= 0 && pos < mListType.size()) {
			String value = mListType.get(pos);
			// 更新当前spinner显示的名称
			spinnerTv.setText(value.toString());

			selectScanResult = mScanResults.get(pos);
			// Restores the password last saved for this SSID, or an empty string if none was
			// saved.
			String wifiPwd = saveData.getData(selectScanResult.SSID + "_pwd",
					"");
			wifiPwdEt.setText(wifiPwd);
			Log.w(TAG,"onItemClick selectScanResult is:" + selectScanResult );
			
			//判断SSID是否可用
			checkWiFi(value);
		}
	}
	
	/**
	 * 判断wifi是否可用,中文,5G的判断
	 */
	private void checkWiFi(String value){
		// Only shows a warning and never blocks. 5G is tested first, so an SSID that is both 5G
		// and Chinese shows just the 5G message.
		tip1.setText("");
		if(value.contains("-5G") || value.contains("_5G")){
			tip1.setText(R.string.not_support_5G);
		}else{
			if(NameUtils.getInstance().containChinese(value)){
				tip1.setText(R.string.not_support_chinese);
			}
		}
	}


	/**
	 * 刷新wifi列表(下拉框的显示信息)
	 * 
	 * @param connectedState 0-初始化  1-连接中  2-已连接  3-已断开
	 */
	private void wifiInfoProcess(List<ScanResult> lists,int connectedState) {
		// Builds one map per scan result, in order. list_item_upper holds the SSID.
		// list_item_below holds the BSSID and level, plus a state label when the row matches the
		// current connection. A null connection string labels no row.
		String getSSID = mWifiAdmin.getConnectionInfo().getSSID();
		wifiArrayList.clear();
		for (int i = 0; i < lists.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			ScanResult scan = lists.get(i);

			if (getSSID == null) {
				map.put("list_item_upper", scan.SSID);
				map.put("list_item_below", scan.BSSID + "   "+ scan.level + "dBm");
				wifiArrayList.add(map);
			}else {
				// The connection string may or may not be wrapped in quotes, so both forms are
				// compared. For example, "Home" with quotes matches the scan SSID Home.
				String ssid = "\"" + scan.SSID + "\"";
				if (getSSID.equals(scan.SSID) || getSSID.equals(ssid)) {
					map.put("list_item_upper", scan.SSID);
					if (connectedState==1) {
						map.put("list_item_below", scan.BSSID + "   "+ scan.level + "dBm"+"   Connecting...");
						wifiArrayList.add(map);
					}else if (connectedState==2) {
						map.put("list_item_below", scan.BSSID + "   "+ scan.level + "dBm"+"   Connected");
						wifiArrayList.add(map);
					}else if (connectedState==3) {
						map.put("list_item_below", scan.BSSID + "   "+ scan.level + "dBm"+"   Disconnected");
						wifiArrayList.add(map);
					}else {
						map.put("list_item_below", scan.BSSID + "   "+ scan.level + "dBm"+"   Connected");
						wifiArrayList.add(map);
					}
					
					Log.w(TAG, "getSSID.equals(scan.SSID)--1 "+scan.SSID + " "+getSSID);
				} else {
					map.put("list_item_upper", scan.SSID);
					map.put("list_item_below", scan.BSSID + "   "+ scan.level + "dBm");
					wifiArrayList.add(map);
				}
			}
		}
		// 获取SPINNER表项内容
		String strings[] = new String[wifiArrayList.size()];
		for (int i = 0; i < wifiArrayList.size(); i++) {
			strings[i] = wifiArrayList.get(i).get("list_item_upper")
					.toString();
		}
		// 刷新列表的显示数据
		mListType.clear();
		// mListType is cleared and refilled in place, so the adapter and popup keep the same list
		// object.
		for (int i = 0; i < strings.length; i++) {
			mListType.add(strings[i]);
		}
		if (mAdapter == null) {
			mAdapter = new SpinerAdapter(this, mListType, R.drawable.wifi_name);
		}
		mAdapter.refreshData(mListType, 0);
		if (strings.length == 0) {
			
			if(!LocationUtil.isWifiOPen(this)){
				tip1.setText(R.string.open_location_tip);
			}else{
				tip1.setText(R.string.click_refresh_wifi);
			}
			tip2.setVisibility(View.GONE);
			spinnerTv.setText(R.string.no_available_wifi);
		} else {
			tip1.setText("");
			tip2.setVisibility(View.GONE);
			// A connection string of 2 characters or fewer, such as just a pair of quotes, counts
			// as no connection. The first result is then selected.
			if (mWifiAdmin.getConnectionInfo().getSSID() != null
					&& mWifiAdmin.getConnectionInfo().getSSID().length() > 2) {

				String connectSSID = mWifiAdmin.getConnectionInfo().getSSID();
				// Strips the quotes, so "Home" with quotes becomes Home and can be compared with
				// bare scan SSIDs.
				if(connectSSID.startsWith("\"") && connectSSID.endsWith("\"")){
					connectSSID = connectSSID.substring(1, connectSSID.length() - 1);
				}
				// If the connected SSID is not in this scan, the first scan entry is selected
				// and shown instead.
				selectScanResult = null;
				for (int j = 0; j < mScanResults.size(); j++) {
					if (mScanResults.get(j).SSID.equals(connectSSID)) {
						selectScanResult = mScanResults.get(j);
						break;
					}
				}
				if (selectScanResult == null) {
					selectScanResult = mScanResults.get(0);
					// strings[0] equals mScanResults.get(0).SSID because strings was built in scan
					// order.
					connectSSID = strings[0];
				}
				// 获取上次存储的该网络密码
				String pwdSSID = saveData.getData(
						mWifiAdmin.getConnectionInfo().getSSID() + "_pwd","");

				spinnerTv.setText(connectSSID);
				checkWiFi(connectSSID);

				if (selectScanResult != null) {
					pwdSSID = saveData.getData(selectScanResult.SSID + "_pwd","");
				}

				wifiPwdEt.setText(pwdSSID);
			} else {
				// Without a usable connection, the first scan result is shown, checked and
				// selected, and its saved password is filled in.
				spinnerTv.setText(strings[0]);
				checkWiFi(strings[0]);
				selectScanResult = mScanResults.get(0);
				String pwdSSID = saveData.getData(selectScanResult.SSID + "_pwd","");
				wifiPwdEt.setText(pwdSSID);
			}
		}

		// Created lazily only if initAdapter has not already created it.
		if (mSpinerPopWindow == null) {
			mSpinerPopWindow = new SpinerPopWindow(this);
			mSpinerPopWindow.setAdatper(mAdapter);
			mSpinerPopWindow.setItemListener(this);
		}
	}

	/**
	 * 扫描无线网络列表,获取返回值
	 * @param connectedState 0-初始化  1-连接中  2-已连接
	 */
	private void wifiScan(int connectedState) {
		// Scans only after checkWifiState has set wifiEnnable. This class never clears the flag,
		// so once true it stays true for the life of the activity.
		if (wifiEnnable) {
			// getWifiList is read right after startScan, without waiting for a scan-complete
			// broadcast.
			mWifiAdmin.startScan();
			mScanResults = mWifiAdmin.getWifiList();

			if (mScanResults != null) {

				// The loop does not break, so when two IPPAirCondition networks are present the
				// later one wins.
				for (int i = 0; i < mScanResults.size(); i++) {
					if (mScanResults.get(i).SSID.startsWith("IPPAirCondition")) {
						xfjSn = mScanResults.get(i).SSID;
					}
				}
			}

			// With no results, a toast appears and the dropdown and selection from the previous
			// scan stay as they were.
			if (mScanResults != null && mScanResults.size() > 0) {
				wifiInfoProcess(mScanResults,connectedState);
				Log.w(TAG,getString(R.string.have_wifi));
			} else {
				Toast.makeText(WifiChooseActivity.this,R.string.no_wifi,Toast.LENGTH_LONG).show();
				LogUtils.w(TAG,"当前区域没有无线网络");
			}
		}
	}

	/**
	 * 刷新无线列表
	 * @param connectedState 0-初始化  1-连接中  2-已连接
	 */
	private void WifiInit(int connectedState) {
		// The state check runs first so wifiEnnable is set before the scan. Setting startNum to 0
		// re-arms the one-shot launch in onHttpRequestSuccess.
		checkWifiState();
		wifiScan(connectedState);
		startNum = 0;
	}

	private void checkWifiState() {
		// Enabling and enabled both allow scanning. Disabled shows the closed hint and the
		// settings link. Disabling only shows a toast.
		int wifiStat = mWifiAdmin.checkState();
		if (wifiStat == WifiManager.WIFI_STATE_DISABLING) {
			Toast.makeText(WifiChooseActivity.this, R.string.wifi_closing,Toast.LENGTH_LONG).show();
		} else if (wifiStat == WifiManager.WIFI_STATE_DISABLED) {
			tip1.setText(R.string.wifi_closed);
			tip2.setVisibility(View.VISIBLE);
		} else if (wifiStat == WifiManager.WIFI_STATE_ENABLING) {
			wifiEnnable = true;
		} else if (wifiStat == WifiManager.WIFI_STATE_ENABLED) {
			wifiEnnable = true;
		} else {
			LogUtils.i(TAG, "---_---晕......没有获取到状态---_---");
		}
	}

	@Override
	public void onResume() {
		// Runs before super.onResume, both on first show and on every return, for example after
		// the next setup screen finishes. Each time, the list and selection are rebuilt and
		// startNum is reset.
		WifiInit(0);
		Log.i(TAG, "-------onResume-------");
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "-------onPause-------");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "-------onStop-------");
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	
	/**
	 * Only CheckWeb failures close the progress dialog here; other events are left to the base
	 * class.
	 */
	private void errorHandle(HttpRequestTask requestTask){
		if(requestTask.getEvent() == SystemConfig.DeviceEvent.CheckWeb){//网络检测
			dismissProgressDialog();
		}
	}

	/**
	 * Both failure callbacks call the base class first, then errorHandle.
	 */
	@Override
	protected void onHttpRequestFailed(HttpRequestTask requestTask) {
		super.onHttpRequestFailed(requestTask);
		errorHandle(requestTask);
	}

	@Override
	protected void onHttpRequestError(HttpRequestTask requestTask) {
		super.onHttpRequestError(requestTask);
		errorHandle(requestTask);
	}

	@Override
	protected void onHttpRequestSuccess(HttpRequestTask requestTask) {
		super.onHttpRequestSuccess(requestTask);
		// While the screen is not showing, a response opens nothing.
		if(!mActivityShowing){//该Activity没有显示
			return;
		}
		switch (requestTask.getEvent()) {
		case SystemConfig.DeviceEvent.CheckWeb:// 查询网络
			// The data is expected to be a Boolean. A false result only closes the dialog.
			boolean result = (Boolean) requestTask.getData();
			if (result) {
				// Makes the launch one-shot. The first true result sets startNum to 1, and later
				// results are ignored until WifiInit resets it to 0.
				if (startNum < 1) {
					startNum = 1;
					// Branches are tested in order and the first match wins. The Linker, camera,
					// cat-eye and needBind branches send the same "bd" bundle with SSID, PWD and
					// MODEPWD, plus DeviceType.
					if("Type_Linker".equals(getIntent().getStringExtra("AddType"))){
						Intent intent = new Intent();
						intent.setClass(this, CaptureActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("SSID", configScanResult.SSID);
						bundle.putString("PWD", passwordString);
						bundle.putInt("MODEPWD", ModePwd);
						intent.putExtra("bd", bundle);
						intent.putExtra("DeviceType", deviceType);
						startActivity(intent);
					}else if("Type_ysCamera".equals(getIntent().getStringExtra("AddType"))
							|| "SMH01_YSCATEYE".equals(getIntent().getStringExtra("AddType"))){
						Intent intent = new Intent();
						intent.setClass(this, CaptureActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("SSID", configScanResult.SSID);
						bundle.putString("PWD", passwordString);
						bundle.putInt("MODEPWD", ModePwd);
						intent.putExtra("bd", bundle);
						intent.putExtra("DeviceType", deviceType);
						startActivity(intent);
					}else if ("Type_XiDingDeng".equals(getIntent().getStringExtra("AddType"))) {
						startActivity(new Intent(this,ConnectXddActivity.class)
								.putExtra("sn", getIntent().getStringExtra("sn"))
								.putExtra("SSID", configScanResult.SSID)
								.putExtra("PWD", passwordString)
								.putExtra("BSSID", configScanResult.BSSID)
								.putExtra("needBind", false)
								.putExtra("changewifi",getIntent().getBooleanExtra("changewifi", false)));
					} else if (getIntent().getStringExtra("AddType").equals("SLIFE_VBOX01-aecAdltDO6")) {//VBOX配网
						// goNext is called with no sn and needBind true.
						goNext(null,true,false,DeviceFastConnectActivity.class);
					} else if (getIntent().getStringExtra("AddType").equals("SHEA1_AIR001-vMQ016J996")) {//新风机
						Intent intent = new Intent();
						// Sends the IPPAirCondition SSID found in the last scan as sn.
						intent.putExtra("sn", xfjSn);
						intent.putExtra("SSID", configScanResult.SSID);
						intent.putExtra("PWD", passwordString);
						intent.putExtra("MODEPWD", ModePwd);
						intent.setClass(this, XfjConnectActivity.class);
						startActivity(intent);
					}else if("Type_gas_sensor".equals(getIntent().getStringExtra("AddType"))){
						goNext(getIntent().getStringExtra("sn"),false,getIntent().getBooleanExtra("changewifi", false),ConnectGasSensorActivity.class);
					}else if("Type_superbowl".equals(getIntent().getStringExtra("AddType"))){
						startActivity(new Intent(this,ConnectLinkerActivity.class)
						.putExtra("AddType", getIntent().getStringExtra("AddType"))
						.putExtra("SSID", configScanResult.SSID)
						.putExtra("PWD", passwordString)
						.putExtra("BSSID", configScanResult.BSSID)
						.putExtra("needBind", false)
						.putExtra("changewifi",getIntent().getBooleanExtra("changewifi", false)));
					}else if(getIntent().getStringExtra("AddType").equals("Type_htHost")){
						goNext(null,true,false,SmartConfigActivity.class);
					}else if(getIntent().getBooleanExtra("needBind", true)){
						Intent intent = new Intent();
						intent.setClass(this, CaptureActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("SSID", configScanResult.SSID);
						bundle.putString("PWD", passwordString);
						bundle.putInt("MODEPWD", ModePwd);
						intent.putExtra("bd", bundle);
						intent.putExtra("DeviceType", deviceType);
						startActivity(intent);
						Log.i(TAG, "StartActivityToScan-------------");
					}else {
						// With needBind false, a non-empty sn is required. The listed types open
						// ConnectWhiteActivity with whiteType set to deviceType. Any other AddType
						// opens nothing, and an empty sn shows param_error.
						String sn = getIntent().getStringExtra("sn");
						if(!TextUtils.isEmpty(sn)){
							switch (getIntent().getStringExtra("AddType")) {
							case "Type_Refrigerator"://进入冰箱
							case "Type_AirConditioner"://进入空调
							case "Type_SmokeStove"://进入烟机
							case "Type_HeatWater"://进入热水器
							case "Type_AirCleaner"://进入净化器
							case "SHEA1_JQR":
							case "SHEA1_JSQ":
								startActivity(new Intent(this,ConnectWhiteActivity.class)
										.putExtra("sn", sn)
										.putExtra("SSID", configScanResult.SSID)
										.putExtra("PWD", passwordString)
										.putExtra("MODEPWD", ModePwd)
										.putExtra("whiteType", deviceType)
										.putExtra("needBind", false));
								break;
							default:
								break;
							}
						}else {
							MyToast.makeText(getResources().getString(R.string.param_error), true, true).show();
						}
						
						Log.i(TAG, "StartActivity to guide white device-------------");
					}
				}
			}
			// Reached for both true and false results while the screen is showing.
			dismissProgressDialog();
			break;
		default:
			break;
		}
	}


	/**
	 * Shared launcher that sends configScanResult.SSID, passwordString and ModePwd with the given
	 * sn, needBind and changewifi. configScanResult is always set before any web check is
	 * requested.
	 */
	private void goNext(String sn, boolean needScan,boolean change,Class<?> clazz) {
		startActivity(new Intent(this,clazz)
				.putExtra("sn", sn)
				.putExtra("SSID", configScanResult.SSID)
				.putExtra("PWD", passwordString)
				.putExtra("MODEPWD", ModePwd)
				.putExtra("needBind", needScan)
				.putExtra("changewifi",change));
	}


	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from the location settings screen triggers a rescan, whatever its resultCode,
		// since location may now be on.
		if(requestCode==GPS_REQUEST_CODE){
			WifiInit(0);
		}
	}

	/**
	 * Follows Wi-Fi network-state broadcasts for the network in configScanResult. It rescans on
	 * disconnect, relabels the row as connecting, and on connect closes the dialog and requests
	 * the web check.
	 */
	class MyReceiver extends BroadcastReceiver {

		public MyReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.d(TAG, "wifi action--->" + intent.getAction());
			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent
					.getAction())) {
				NetworkInfo info = (NetworkInfo) intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				String getSSID = mWifiAdmin.getConnectionInfo().getSSID();
				Log.i(TAG, "onReceive-------------NETWORK_STATE----"
						+ info.getState().toString()
						+ ";; ssid="
						+ getSSID);
				// Nothing happens until there is a connection string and the button has confirmed
				// a network.
				if(getSSID ==null){
				    return;
				}
				if(configScanResult == null){
					return;
				}
				boolean isCurrentConnectSSID = false;
				// Matches either the bare or the quoted form of the confirmed SSID, as
				// wifiInfoProcess does.
				String ssid = "\"" + configScanResult.SSID + "\"";
				if (getSSID.equals(configScanResult.SSID) || getSSID.equals(ssid)) {
					isCurrentConnectSSID = true;
				}
				if (State.DISCONNECTED.equals(info.getState())) {
					// 不管连接没有连接成功，都刷新一下wifi
					WifiInit(0);
				}
				if (State.CONNECTED.equals(info.getState())) {
					if(configScanResult!=null){
						Log.w(TAG, "isCurrentConnectSSID is:"+isCurrentConnectSSID + " mScanResult.SSID:"+configScanResult.SSID + " getSSID"+getSSID);	
					}
					
					// The web check is requested only when the confirmed network connects while
					// the screen is showing. The timer is cancelled first if one exists.
					if (isCurrentConnectSSID && mActivityShowing) {
						LogUtils.i(TAG, "连接网络成功-------------");
						if (timer != null) {
							timer.cancel();
						}
						dismissProgressDialog();
						// 判断wifi是否能够上网
						ConnectController.getInstance().checkWeb(SystemConfig.DeviceEvent.CheckWeb);
					}
				}
				if (State.CONNECTING.equals(info.getState())) {
					// WifiInit(1) rebuilds the list with Connecting... on the confirmed network's
					// row, and also resets startNum.
					if (isCurrentConnectSSID) {
						WifiInit(1);
					}
				}
			}
		}
	}

}
