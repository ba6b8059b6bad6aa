/*
 * Callbacks for device arrival and event reports. IPPServer holds at most one of these and calls
 * deviceAdd after it has notified its online listeners.
 */
package com.syvovio.ipp.activity.fridge.softap;

import com.syvovio.ippmodel.IppDevice;

public interface IppDeviceEvenReportListener {
    void deviceAdd(IppDevice ippDevice);
    void eventReport(IppDevice ippDevice, int type, int usedTime, String errMsg);
}
