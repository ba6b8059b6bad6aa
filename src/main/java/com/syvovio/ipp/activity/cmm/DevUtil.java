/*
 * Finds a device in DeviceController's full device list by its id. getDevType reduces the match to
 * its type id.
 */
package com.syvovio.ipp.activity.cmm;

import android.text.TextUtils;

import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;

import java.util.ArrayList;

public class DevUtil {

    /**
     * Returns the matched device's getComDeviceTypeId(), or "" when nothing matches.
     */
    public static String getDevType(String urdevId) {
        ComDevice device = getComDevice(urdevId);
        if (device == null) {
            return "";
        }
        return device.getComDeviceTypeId();
    }

    /**
     * Scans the list in order and returns the first device whose id equals urdevId. Returns null
     * for an empty id, a null list or no match.
     */
    public static ComDevice getComDevice(String urdevId) {
        if (TextUtils.isEmpty(urdevId)) {
            return null;
        }
        ArrayList<ComDevice> allDevice = DeviceController.getInstance().getAllDevice();
        if (allDevice != null) {
            for (ComDevice comDevice : allDevice) {
                if (urdevId.equals(comDevice.getComDeviceId())) {
                    return comDevice;
                }
            }
        }
        return null;
    }
}
