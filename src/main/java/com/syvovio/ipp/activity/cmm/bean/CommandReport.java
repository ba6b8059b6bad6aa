/*
 * Holds what the device reports about itself: a platform name that defaults to "Android" and an OS
 * version string. The @SerializedName annotation makes Gson read and write osVer under the JSON
 * key OSVer.
 */
package com.syvovio.ipp.activity.cmm.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 终端设备上传信息类
 *
 */
public class CommandReport {

	/**
	 * device : Android
	 * OSVer : 4.3
	 */

	private String device = "Android";
	@SerializedName("OSVer")
	private String osVer;

	public CommandReport(){}

	/**
	 * Sets only the OS version; device keeps its "Android" default.
	 */
	public CommandReport(String osVer){
		this.osVer=osVer;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getOsVer() {
		return osVer;
	}

	public void setOsVer(String osVer) {
		this.osVer = osVer;
	}
}
