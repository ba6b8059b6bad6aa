/*
 * An Android screen that lets the user pick a scanned Wi-Fi network and enter its password, then
 * passes both to HyBindingActivity. On resume, on an icon tap and after returning from location
 * settings, WifiInit checks the Wi-Fi state through WifiAdmin, scans, and wifiInfoProcess rebuilds
 * the SSID list that mListType, the SpinerAdapter and the drop-down SpinerPopWindow share,
 * preselecting the currently connected network when it appears in the scan. Picking a row sets the
 * static selectScanResult, restores any password saved in SaveData under the SSID plus "_pwd", and
 * shows a warning for 5G or Chinese names. The next button needs a selection and a password of 8
 * to 64 characters; it saves that password and then starts binding.
 */
package com.syvovio.ipp.activity.hysmartsocket.hybind;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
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
import com.syvovio.ipp.activity.connect.SpinerAdapter;
import com.syvovio.ipp.activity.connect.SpinerPopWindow;
import com.syvovio.ipp.activity.connect.data.SaveData;
import com.syvovio.ipp.activity.connect.data.WifiAdmin;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.LocationUtil;
import com.syvovio.ipp.utils.NameUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: HyWifiSetActivity
 * @Description: 配置插座的wifi和密码页面
 */
public class HyWifiSetActivity extends BaseActivity implements
        View.OnClickListener, SpinerAdapter.IOnItemSelectListener {
    private static final String TAG = "HyWifiSetActivity";
    private WifiAdmin mWifiAdmin;
    /**
     * Latest scan list; its indexes line up with mListType because wifiInfoProcess adds exactly
     * one row per scan result in the same order.
     */
    private List<ScanResult> mScanResults;
    @ViewInject(R.id.hy_wifiset_back)
    ImageView backIv;
    @ViewInject(R.id.hy_wifiset_wifi_pwd_edit)
    EditText wifiPwdEt;
    @ViewInject(R.id.hy_wifiset_tip)
    TextView tip1;
    @ViewInject(R.id.hy_wifiset_icon)
    ImageView wifiIcon;
    @ViewInject(R.id.hy_wifiset_iv_visi)
    ImageView iv_visi;
    @ViewInject(R.id.hy_wifiset_tip2)
    TextView tip2;
    @ViewInject(R.id.hy_wifiset_next)
    Button wifiClick;
    @ViewInject(R.id.hy_wifiset_wifi_spinner_tv)
    TextView spinnerTv;
    /**
     * Static handle to the running instance, assigned in onCreate.
     */
    public static Activity mActivity;
    private SpinerAdapter mAdapter;
    private SpinerPopWindow mSpinerPopWindow;
    private String deviceType;
    private int ModePwd;// 显示模式
    /**
     * Copied from selectScanResult only after the password passes validation;
     * startConfigHySmartSocket reads its SSID.
     */
    public ScanResult configScanResult = null;
    /**
     * Static current choice; it is null when nothing is selected or the connected SSID was not
     * found in the scan, and the next button then does nothing.
     */
    public static ScanResult selectScanResult;
    /**
     * One map per scan row, with "list_item_upper" holding the SSID and "list_item_below" holding
     * BSSID, signal level and status text; only the upper value feeds the spinner.
     */
    private List<HashMap<String, Object>> wifiArrayList = new ArrayList<HashMap<String, Object>>();

    /**
     * Set true by checkWifiState for states 2 and 3; wifiScan does nothing while it is false.
     */
    private boolean wifiEnnable = false;// 标记是否支持wifi的的判断变量
    private boolean wifi_flag = true;
    private static final int GPS_REQUEST_CODE = 100;
    private CountDownTimer timer;
    private List<String> mListType = new ArrayList<>();
    /**
     * Static preference store opened with PREFERENCE_NAME, holding saved passwords keyed as SSID +
     * "_pwd".
     */
    public static SaveData saveData;
    public static final String PREFERENCE_NAME = "com.syvovio.ipp.activity.fastconnect";
    private String hmDeviceType;
    private int startNum = 0;
    /**
     * Toggle state for the eye icon: 0 means the next tap masks the password, 1 means the next tap
     * reveals it.
     */
    private int pwd_mode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "-------onCreate-------");
        setContentView(R.layout.hy_wifiset_activity);
        mActivity = this;
        mWifiAdmin = new WifiAdmin(this);
        deviceType = getIntent().getStringExtra("addType");
        // Runs while wifiArrayList is still empty, so the spinner starts with no entries and the
        // "no available wifi" text until the first scan in onResume.
        initAdapter();

        saveData = SaveData.getObject(this, PREFERENCE_NAME);

        backIv.setOnClickListener(this);
        wifiClick.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        spinnerTv.setOnClickListener(this);
        iv_visi.setOnClickListener(this);
        notShowNotify = false;
        hmDeviceType = getIntent().getStringExtra("addType");
        // On Android 6.0 and later, when LocationUtil.isWifiOPen returns false, a toast is shown
        // and the location settings screen is opened with GPS_REQUEST_CODE; onActivityResult
        // rescans when the user comes back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!LocationUtil.isWifiOPen(this)) {
                Toast.makeText(this, R.string.open_location_tip,
                        Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(
                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, GPS_REQUEST_CODE);
            }
        }
    }

    /**
     * WiFi列表选择
     */
    private void initAdapter() {
        // Copies SSIDs from wifiArrayList into mListType, the list instance the adapter is built
        // on.
        String[] ssids = new String[wifiArrayList.size()];
        for (int i = 0; i < wifiArrayList.size(); i++) {
            ssids[i] = wifiArrayList.get(i).get("list_item_upper").toString();
        }
        for (int i = 0; i < ssids.length; i++) {
            mListType.add(ssids[i]);
        }
        mAdapter = new SpinerAdapter(this, mListType, R.drawable.wifi_name);
        mAdapter.refreshData(mListType, 0);
        spinnerTv.setText(R.string.no_available_wifi);
        tip1.setText(R.string.click_refresh_wifi);
        tip2.setVisibility(View.GONE);

        mSpinerPopWindow = new SpinerPopWindow(this);
        mSpinerPopWindow.setAdatper(mAdapter);
        mSpinerPopWindow.setItemListener(this);

        // tip2 links to the system Wi-Fi settings; only checkWifiState makes it visible, for state
        // 1.
        tip2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
    }

    private void showSpinWindow() {
        Log.e("", "showSpinWindow");
        // Matching the popup width to the text view lines the drop-down up directly under it.
        mSpinerPopWindow.setWidth(spinnerTv.getWidth());
        mSpinerPopWindow.showAsDropDown(spinnerTv);
    }

    @Override
    public void onItemClick(int pos) {
        // pos indexes both mListType and mScanResults, which stay in step because each scan result
        // produces one list row.
        if (pos >= 0 && pos <= mListType.size()) {
            String value = mListType.get(pos);
            spinnerTv.setText(value.toString());
            selectScanResult = mScanResults.get(pos);
            // For SSID "Home" the key is "Home_pwd"; when nothing is saved the field is cleared to
            // an empty string.
            String pwd = saveData.getData(selectScanResult.SSID + "_pwd", "");
            wifiPwdEt.setText(pwd);
            Log.w(TAG, "onItemClick selectScanResult is:" + selectScanResult);

            checkWiFi(value);

        }
    }

    /**
     * 判断当前WiFi是否可绑定
     */
    private void checkWiFi(String value) {
        tip1.setText("");
        // tip1 is cleared first, so a plain name leaves no warning; for example "Office_5G" gets
        // the 5G notice, and the Chinese-character check runs only when no 5G marker is found.
        if (value.contains("-5G") || value.contains("_5G")) {
            tip1.setText(getString(R.string.not_support_5G));
        } else if (NameUtils.getInstance().containChinese(value)) {
            tip1.setText(getString(R.string.not_support_chinese));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hy_wifiset_back:
                finish();
                break;
            case R.id.hy_wifiset_icon:
                WifiInit(0);
                break;
            case R.id.hy_wifiset_iv_visi:
                // Mode 0 applies password masking and switches the icon to show_password; mode 1
                // removes masking and switches it to hide_password.
                if (pwd_mode == 0) {
                    wifiPwdEt
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    iv_visi.setImageResource(R.drawable.show_password);
                    pwd_mode = 1;
                } else {
                    wifiPwdEt
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    iv_visi.setImageResource(R.drawable.hide_password);
                    pwd_mode = 0;
                }
                break;
            case R.id.hy_wifiset_wifi_spinner_tv:
                showSpinWindow();
                break;
            case R.id.hy_wifiset_next:
                Log.i(TAG, "-------onClick-------");
                if (selectScanResult == null)// 当用户无扫描到WiFi时
                    return;
                Log.v("test", "##########choose"
                        + "****ssid=" + selectScanResult.SSID
                        + ",current--->"
                        + mWifiAdmin.getConnectionInfo().getSSID());
                final String wifiStr = wifiPwdEt.getText().toString();
                tip1.setText("");
                // An empty password is rejected with the WPA-only tip, so open networks cannot be
                // passed on from here.
                if (TextUtils.isEmpty(wifiStr)) {
                    tip1.setText(getString(R.string.only_support_wpa));
                    return;
                }
                // Length limits are inclusive: "abc12345" (8 characters) passes and is saved under
                // its SSID key, while "abc1234" (7) only shows a toast and stops.
                if (wifiStr != null && wifiStr.length() >= 8
                        && wifiStr.length() <= 64) {
                    configScanResult = selectScanResult;
                    saveData.putData(selectScanResult.SSID + "_pwd", wifiStr);
                    saveData.commit();
                } else {
                    Toast.makeText(this, R.string.wifi_pwd_error,
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // passwordString must be set before startConfigHySmartSocket, which reads it
                // together with configScanResult.
                passwordString = wifiStr;
                startConfigHySmartSocket();
                break;
        }
    }

    /**
     * 刷新
     *
     * @param scanResults
     * @param sign        连接状态 0 等待连接 1连接中 2连接ok 3断开
     */
    private void wifiInfoProcess(List<ScanResult> scanResults, int sign) {
        // The connected SSID may be reported wrapped in quotes, so each scan SSID is compared both
        // bare and quoted, for example Home and "Home".
        WifiInfo wifiInfo = mWifiAdmin.getConnectionInfo();
        String getSSID = wifiInfo.getSSID();
        wifiArrayList.clear();
        for (int i = 0; i < scanResults.size(); i++) {
            HashMap<String, Object> hmap = new HashMap<String, Object>();
            ScanResult scan = scanResults.get(i);
            // With no current SSID, every row gets only the BSSID and level text.
            if (getSSID != null) {
                String ssid = "\"" + scan.SSID + "\"";
                if (getSSID.equals(scan.SSID) || getSSID.equals(ssid)) {
                    hmap.put("list_item_upper", scan.SSID);
                    // sign only chooses the status suffix for the connected row; every shown
                    // caller passes 0, which lands in the final branch and reads "Connected".
                    if (sign == 1) {
                        hmap.put("list_item_below", scan.BSSID + "   "
                                + scan.level + "dBm   Connecting...");
                        wifiArrayList.add(hmap);
                    } else if (sign == 2) {
                        hmap.put("list_item_below", scan.BSSID + "   "
                                + scan.level + "dBm   Connected");
                        wifiArrayList.add(hmap);
                    } else if (sign == 3) {
                        hmap.put("list_item_below", scan.BSSID + "   "
                                + scan.level + "dBm   Disconnected");
                        wifiArrayList.add(hmap);
                    } else {
                        hmap.put("list_item_below", scan.BSSID + "   "
                                + scan.level + "dBm   "
                                + "Connected");
                        wifiArrayList.add(hmap);
                    }
                    Log.w(TAG, "getSSID.equals(scan.SSID)--1 " + scan.SSID + " "
                            + getSSID);
                } else {
                    hmap.put("list_item_upper", scan.SSID);
                    // Rows for other networks read as BSSID, three spaces, then the level in dBm,
                    // such as "-55dBm".
                    hmap.put("list_item_below", scan.BSSID + "   " + scan.level
                            + "dBm");
                    wifiArrayList.add(hmap);
                }
            } else {
                hmap.put("list_item_upper", scan.SSID);
                hmap.put("list_item_below", scan.BSSID + "   " + scan.level
                        + "dBm");
                wifiArrayList.add(hmap);
            }

        }
        String[] ssids = new String[wifiArrayList.size()];
        for (int i = 0; i < wifiArrayList.size(); i++) {
            ssids[i] = wifiArrayList.get(i).get("list_item_upper").toString();
        }
        // mListType is cleared and refilled in place, keeping the same instance that the adapter
        // and popup hold.
        mListType.clear();
        for (int i = 0; i < ssids.length; i++) {
            mListType.add(ssids[i]);
        }
        if (mAdapter == null) {
            mAdapter = new SpinerAdapter(this, mListType, R.drawable.wifi_name);
        }
        mAdapter.refreshData(mListType, 0);

				// With no rows, tip1 asks the user to turn on location when
				// LocationUtil.isWifiOPen returns false; otherwise it prompts a refresh.
				if (ssids.length == 0) {
					if (!LocationUtil.isWifiOPen(this)) {
						tip1.setText(R.string.open_location_tip);
					} else {
						tip1.setText(R.string.click_refresh_wifi);
					}
					tip2.setVisibility(View.GONE);
					spinnerTv.setText(R.string.no_available_wifi);
				} else {
					tip1.setText("");
					tip2.setVisibility(View.GONE);
					// The length test skips a bare pair of quotes; "\"Home\"" (length 6) passes
					// and becomes Home once the surrounding quotes are stripped.
					if (mWifiAdmin.getConnectionInfo().getSSID().length() > 2) {
						String ssid = mWifiAdmin.getConnectionInfo().getSSID();
						if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
							ssid = ssid.substring(1, ssid.length() - 1);
						}
						// Reset before searching so that a choice from an earlier scan is not kept
						// when the connected network is missing from this scan.
						selectScanResult = null;
						for (int i = 0; i < mScanResults.size(); i++) {
							if (mScanResults.get(i).SSID.equals(ssid)) {
								selectScanResult = mScanResults.get(i);
								break;
							}
						}
						// The first lookup uses the raw SSID, possibly quoted, such as
						// "\"Home\"_pwd"; it is replaced by the bare-SSID lookup when a matching
						// scan result is found.
						String pwd = saveData.getData(mWifiAdmin
								.getConnectionInfo().getSSID() + "_pwd", "");
						spinnerTv.setText(ssid);
						checkWiFi(ssid);
						if (selectScanResult != null) {
							pwd = saveData.getData(selectScanResult.SSID
									+ "_pwd", "");
						}
						wifiPwdEt.setText(pwd);
					} else {

						// When the connected SSID is unusable, the first scanned network is
						// preselected; ssids[0] and mScanResults.get(0) refer to the same network
						// because row order matches.
						String pwd = saveData.getData(mWifiAdmin
								.getConnectionInfo().getSSID() + "_pwd", "");
						spinnerTv.setText(ssids[0]);
						checkWiFi(ssids[0]);

						selectScanResult = mScanResults.get(0);
						pwd = saveData.getData(selectScanResult.SSID + "_pwd",
								"");
						wifiPwdEt.setText(pwd);

					}
				}
        // Created here only if initAdapter has not already built the popup.
        if (mSpinerPopWindow == null) {
            mSpinerPopWindow = new SpinerPopWindow(this);
            mSpinerPopWindow.setAdatper(mAdapter);
            mSpinerPopWindow.setItemListener(this);
        }

    }

    /**
     * An empty or null result clears the spinner list and shows the "no wifi" toast, but leaves
     * selectScanResult unchanged.
     */
    private void wifiScan(int sign) {
        if (wifiEnnable) {
            mWifiAdmin.startScan();
            mScanResults = mWifiAdmin.getWifiList();
            if (mScanResults != null && mScanResults.size() > 0) {
                wifiInfoProcess(mScanResults, sign);
                Log.w(TAG, getString(R.string.have_wifi));
            } else {
                mListType.clear();
                mAdapter.refreshData(mListType, 0);
                Toast.makeText(this, R.string.no_wifi, Toast.LENGTH_LONG).show();
                Log.w(TAG, "当前区域没有无线网络");

            }
        }
    }

    /**
     * The state check must run before the scan because it is what sets wifiEnnable; startNum is
     * reset to 0 afterwards.
     */
    private void WifiInit(int sign) {
        checkWifiState();
        wifiScan(sign);
        startNum = 0;
    }

    private void checkWifiState() {
        // State 0 shows the "closing" toast, state 1 shows the "closed" tip along with the
        // settings link, states 2 and 3 allow scanning, and any other value is only logged.
        int state = mWifiAdmin.checkState();
        if (state == 0) {
            Toast.makeText(this, R.string.wifi_closing, Toast.LENGTH_LONG)
                    .show();
        } else if (state == 1) {
            tip1.setText(R.string.wifi_closed);
            tip2.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            wifiEnnable = true;
        } else if (state == 3) {
            wifiEnnable = true;
        } else {
            Log.i(TAG, "---_---晕......没有获取到状态---_---");
        }
    }

    /**
     * Rescans each time the screen comes back to the front, including after a return from the
     * Wi-Fi settings opened through tip2.
     */
    public void onResume() {
        WifiInit(0);
        Log.i(TAG, "-------onResume-------");
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
        Log.i(TAG, "-------onPause-------");
    }

    protected void onStop() {
        super.onStop();
        Log.i(TAG, "-------onStop-------");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the CheckWeb event is handled, and it just dismisses the progress dialog; other events
     * fall through.
     */
    private void errorHandle(HttpRequestTask task) {
        switch (task.getEvent()) {
            case SystemConfig.DeviceEvent.CheckWeb:
                dismissProgressDialog();
                break;
        }
    }

    /**
     * Called only after validation has set configScanResult and passwordString; SSID and password
     * are put in a Bundle under "SSID" and "PWD", stored in the intent as "bd".
     */
    public void startConfigHySmartSocket() {
        Intent intent = new Intent();
        intent.setClass(this, HyBindingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("SSID", configScanResult.SSID);
        bundle.putString("PWD", passwordString);
        intent.putExtra("bd", bundle);
        startActivity(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Rescans on any return from the location settings, whatever the resultCode.
            case GPS_REQUEST_CODE:
                WifiInit(0);
                break;
        }
    }

    /**
     * The last password that passed validation, read when building the binding intent.
     */
    private String passwordString;
}
