package com.syvovio.ipp.activity.device.list;

/**
 * One alarm record of a device: its id, what happened and when it was uploaded.
 */
public class AlarmInfo {
	private int id;
	private String content;
	private String uptime;

	/** The record's id; the gas sensor's list pages on from the last one it shows. */
	public int getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getUptime() {
		return uptime;
	}
}
