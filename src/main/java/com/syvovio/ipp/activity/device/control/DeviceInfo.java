package com.syvovio.ipp.activity.device.control;

/**
 * A device that JsonFactory.getDeviceRuleJson writes one rule for, by its id.
 */
public class DeviceInfo {
	private String deviceId;

	public String getDeviceId() {
		return deviceId;
	}
}
