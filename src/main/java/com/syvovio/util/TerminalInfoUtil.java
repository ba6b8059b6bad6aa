/*
 * Gathers device and app details in the constructor and returns them as JSON by reflecting over
 * the class's own fields. The constructor records the OS release, the package name and version
 * code, the SIM serial and the model. It also reads the ro.build.display.id property through
 * getprop, and reads MAC addresses from sysfs with a Wi-Fi fallback. objectToJSON emits each
 * non-null declared field under its own field name, so renaming or adding a field changes the JSON
 * keys.
 */
package com.syvovio.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.security.SignatureException;

import org.json.JSONException;
import org.json.JSONObject;

import com.syvovio.common.DeviceType2;

public class TerminalInfoUtil {
	/** 操作系统版本 */
	private String osVersion;
	/** 应用程序包名 */
	private String appPkgName;
	/** 应用程序版本 */
	private String appVersion;
	/**
	 * Stored only so that objectToJSON emits it as a number under "flag".
	 */
	private int flag;
	/** 设备类型 */
	private Enum deviceType;
	/** 设备序列号 */
	private String deviceSN;
	/** 设备名称 */
	private String deviceName;
	/** 系统版本 */
	private String systemVersion;
	/** Mac地址 */
	private String macAddress;

	public TerminalInfoUtil(Context context, int flag) throws Exception {

		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		display.getWidth();
		display.getHeight();

		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		int widthInPixels = metrics.widthPixels;
		int heightInPixels = metrics.heightPixels;

		double screenInches = Math.sqrt(Math.pow(widthInPixels, 2)
				+ Math.pow(heightInPixels, 2));

		int screenDensity = metrics.densityDpi;

		// No space is inserted, e.g. release "10" gives "Android10".
		osVersion = new StringBuilder().append("Android")
				.append(android.os.Build.VERSION.RELEASE).toString();
		appPkgName = context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0).packageName;
		// versionCode is stored as text, e.g. "42".
		appVersion = String.valueOf(context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0).versionCode);
		this.flag = flag;

		deviceType = DeviceType2.Phone;

		// If no SIM serial is available this is null, and the field is then left out of the JSON.
		deviceSN = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
		deviceName = Build.MODEL;

		systemVersion = getProperties("ro.build.display.id");
		JSONObject macJson = getMacAddress();
		// Holds JSON text such as {"eth0":"…","wlan0":"…"} for the interfaces that were read. When
		// none were read, it falls back to the Wi-Fi connection's MAC as a plain string, so the
		// format differs between the two cases.
		macAddress = macJson.length() == 0 ? null : macJson.toString();
		if (macAddress == null || macAddress.length() == 0) {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			macAddress = wifi.getConnectionInfo().getMacAddress();
		}

	}

	private JSONObject getMacAddress() throws SignatureException, Exception {
		JSONObject macJson = new JSONObject();
		try {
			// Each interface is read in its own try, so a failure on eth0 still lets wlan0 be
			// read; a failed read just omits that key.
			macJson.put("eth0", FileUtil2
					.readFileText(NetworkPaths.eth0AddressPath));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			macJson.put("wlan0", FileUtil2
					.readFileText(NetworkPaths.wlan0AddressPath));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Blank values are dropped, so an empty result means there is no usable address.
		HttpHelper.removeEmptyValues(macJson);
		return macJson;
	}

	/**
	 * 把类转成Json格式
	 */

	public JSONObject objectToJSON() {
		JSONObject requestArgJson = new JSONObject();
		// Private fields are included, and field.get can read them because the call comes from
		// this class; the order of the keys is whatever getDeclaredFields returns.
		Field[] fields = this.getClass().getDeclaredFields();
		for (Field field : fields) {
			Object value;
			try {
				value = field.get(this);
				if (value != null) {
					requestArgJson.put(field.getName(), value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		}
		return requestArgJson;
	}

	private String getProperties(String prop) {

		BufferedReader input = null;
		try {
			// Runs the getprop command and returns the first line of its output, or null on an
			// IOException.
			Process p = Runtime.getRuntime().exec("getprop " + prop);
			input = new BufferedReader(new InputStreamReader(p.getInputStream()),
					1024);
			String ret = input.readLine();
			// The finally block closes the reader again, and a failure there is only logged.
			input.close();
			return ret;
		} catch (IOException ex) {
			Log.e(" ", "Unable to read sysprop " + prop, ex);
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					Log.e(" ", "Exception while closing InputStream", e);
				}
			}
		}
	}
}
