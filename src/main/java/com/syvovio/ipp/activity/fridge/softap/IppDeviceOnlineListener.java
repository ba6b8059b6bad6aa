/*
 * IPPServer calls this with the device id as text and the UUID when a device appears or is
 * removed.
 */
package com.syvovio.ipp.activity.fridge.softap;

public interface IppDeviceOnlineListener {
    void onDeviceOnLine(String devId, String devType);
	void onDeviceOffLine(String devId, String devType);
}
