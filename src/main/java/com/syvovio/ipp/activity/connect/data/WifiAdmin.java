/*
 * Thin wrapper over the system WifiManager. CreateWifiInfo's result fits the two connect methods:
 * a networkId of -1 suits addNetwork, and any other id suits enableNetWork.
 */
package com.syvovio.ipp.activity.connect.data;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * 手机 Wi-Fi 的操作: 打开, 状态, 扫描, 当前连接, 按 SSID/密码/加密方式建立并连上一个网络。
 * 加密方式 type: 1 无密码, 2 WEP, 3 WPA/WPA2 (与 WifiChooseActivity 的 ModePwd 相同)
 */
public class WifiAdmin {

    private final WifiManager mWifiManager;

    public WifiAdmin(Context context) {
        // Uses the application context so the manager does not hold on to an Activity.
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void openWifi() {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    /** WifiManager.WIFI_STATE_* */
    public int checkState() {
        return mWifiManager.getWifiState();
    }

    public void startScan() {
        mWifiManager.startScan();
    }

    public List<ScanResult> getWifiList() {
        return mWifiManager.getScanResults();
    }

    public WifiInfo getConnectionInfo() {
        return mWifiManager.getConnectionInfo();
    }

    /** 加入并连上该网络; 返回是否成功 */
    public boolean addNetwork(WifiConfiguration config) {
        int netId = mWifiManager.addNetwork(config);
        // addNetwork returns -1 on failure, and the && stops enableNetwork being called with that
        // id. The true argument disables the other networks so the phone tries this one.
        return netId != -1 && mWifiManager.enableNetwork(netId, true);
    }

    /** 连上已保存的网络 netId; netId 为 -1 (未保存) 时返回 false */
    public boolean enableNetWork(int netId) {
        return netId != -1 && mWifiManager.enableNetwork(netId, true);
    }

    /**
     * 该 SSID 的网络配置。已保存过时沿用其 networkId, 否则 networkId 为 -1
     */
    public WifiConfiguration CreateWifiInfo(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // Configurations store SSIDs in double quotes, so the saved-network match below compares
        // quoted forms; for example MyNet becomes "MyNet".
        config.SSID = "\"" + ssid + "\"";
        config.networkId = -1;
        List<WifiConfiguration> existing = mWifiManager.getConfiguredNetworks();
        if (existing != null) {
            // If several saved entries share the SSID, the last one's networkId wins.
            for (WifiConfiguration saved : existing) {
                if (config.SSID.equals(saved.SSID)) {
                    config.networkId = saved.networkId;
                }
            }
        }
        // Any type other than 1 or 2 falls through to WPA/WPA2 with a pre-shared key.
        if (type == 1) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == 2) {
            config.hiddenSSID = true;
            // The quoted key is read by the system as an ASCII passphrase rather than hex digits.
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.status = WifiConfiguration.Status.ENABLED;
        }
        return config;
    }
}
