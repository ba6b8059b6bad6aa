package com.syvovio.ipp2.device.manager;

import java.util.List;

/**
 * A device list with its result code ("1000" when every part of it was fetched).
 */
public class ListResult {
	public String code;
	public List<IPPDevice> deviceList;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<IPPDevice> getDeviceList() {
		return deviceList;
	}

	public void setDeviceList(List<IPPDevice> deviceList) {
		this.deviceList = deviceList;
	}
}
