package com.syvovio.ipp.activity.device.list;

/**
 * One alarm record of a device: what happened and when it was uploaded.
 */
public class AlarmInfo {
	private String content;
	private String uptime;

	public String getContent() {
		return content;
	}

	public String getUptime() {
		return uptime;
	}
}
