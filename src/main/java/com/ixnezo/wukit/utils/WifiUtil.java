package com.ixnezo.wukit.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The phone's Wi-Fi as smart config needs it: state, the band and security of a network, and the
 * phone's own hotspot for configuring a device in AP mode.
 */
public class WifiUtil {
	private WifiManager wifiManager;
	private ConnectivityManager connManager;
	private WifiConfiguration savedConfig;

	public WifiUtil(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** WifiManager.WIFI_STATE_*: 3 is enabled. */
	public int getWifiState() {
		return wifiManager.getWifiState();
	}

	public boolean isWifiEnable() {
		return wifiManager.isWifiEnabled();
	}

	public boolean isWifiConnected() {
		NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	public void openWifi() {
		wifiManager.setWifiEnabled(true);
	}

	public void closeWifi() {
		wifiManager.setWifiEnabled(false);
	}

	/** Keeps the network the phone is on, so it can be joined again after the hotspot. */
	public void saveWifiConfig() {
		int id = wifiManager.getConnectionInfo() == null ? -1 : wifiManager.getConnectionInfo().getNetworkId();
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration c : configs) {
				if (c.networkId == id) {
					savedConfig = c;
				}
			}
		}
	}

	private ScanResult findScan(String ssid) {
		List<ScanResult> results = wifiManager.getScanResults();
		if (results != null && ssid != null) {
			for (ScanResult r : results) {
				if (ssid.equals(r.SSID)) {
					return r;
				}
			}
		}
		return null;
	}

	/** True when the network with this name is seen on the 5 GHz band. */
	public boolean isIn5GFreq(String ssid) {
		ScanResult r = findScan(ssid);
		return r != null && r.frequency > 4900 && r.frequency < 5900;
	}

	/** 0 open, 1 WEP, 2 WPA, 3 WPA2, from the network's capabilities. */
	public int getAuthType(String ssid) {
		ScanResult r = findScan(ssid);
		if (r == null || r.capabilities == null) {
			return 0;
		}
		if (r.capabilities.contains("WPA2")) {
			return 3;
		}
		if (r.capabilities.contains("WPA")) {
			return 2;
		}
		return r.capabilities.contains("WEP") ? 1 : 0;
	}

	private boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
		try {
			Method m = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
			return (Boolean) m.invoke(wifiManager, config, enabled);
		} catch (Exception e) {
			return false;
		}
	}

	/** Starts the phone's hotspot with this name and WPA2 password; false where the phone refuses. */
	public boolean startAp(String ssid, String passwd) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = ssid;
		config.preSharedKey = passwd;
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		return setWifiApEnabled(config, true);
	}

	public void closeWifiAp() {
		setWifiApEnabled(null, false);
		if (savedConfig != null) {
			wifiManager.enableNetwork(savedConfig.networkId, true);
		}
	}
}
