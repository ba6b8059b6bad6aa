/*
 * Event listener that IPPServer calls back. deviceAdd logs a newly reported device with its serial
 * and id, and eventReport logs an event at error level.
 */
package com.syvovio.ipp.activity.fridge;

import android.util.Log;

import com.syvovio.ipp.activity.fridge.softap.IppDeviceEvenReportListener;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ippmodel.IppDevice;

public class FridgeOperation implements IppDeviceEvenReportListener {
    private final String TAG = FridgeOperation.class.getSimpleName();

    @Override
    public void deviceAdd(IppDevice device) {
        LogUtils.d(TAG, "deviceAdd:" + device);
        if (device != null) {
            LogUtils.d(TAG, "deviceAdd sn:" + device.getSN() + ",id:" + device.getDeviceID());

        }

    }

    @Override
    public void eventReport(IppDevice ippDevice, int type, int usedTime, String errMsg) {
        // Unlike deviceAdd, this reads ippDevice.mName without a null check, so callers must pass
        // a device.
        Log.e(TAG, "onDeviceEventReport " + ippDevice.mName + " event type " + type + " param1 " + usedTime + " param2 "
                + errMsg);
    }


}
