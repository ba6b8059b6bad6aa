/*
 * Lazily created holder that connects the app to the device layer. initDeviceManager starts the
 * IPP server through DeviceManager and installs a FridgeOperation as its event listener.
 * initIppServer caches that server and registers an online listener. setFrigeratorWIFI then sends
 * Wi-Fi credentials to one discovered device through the native core. initDeviceManager must run
 * before initIppServer or release, because both read devManager, which is null until then.
 */
package com.syvovio.ipp.activity.fridge;

import android.content.Context;

import com.syvovio.ipp.activity.fridge.softap.IPPServer;
import com.syvovio.ipp.activity.fridge.softap.IppDeviceOnlineListener;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ippjni.IppCoreJni;
import com.syvovio.ippmodel.IppDevice;

public class FridgeController {
    private static FridgeController instance;
    private Context context;
    private DeviceManager devManager;
    private IppDevice device;
    private IPPServer ippDevice;
    private IppDeviceOnlineListener ippOnlineListener;
    private final String TAG = FridgeController.class.getSimpleName();

    public static FridgeController getInstance() {
        if (instance == null) {
            instance = new FridgeController();
        }
        return instance;
    }

    public DeviceManager initDeviceManager(Context context) {
        this.context = context;
        devManager = DeviceManager.getDeviceManager();
        devManager.startIPPServer(context);
        // getDeviceManager is a static call reached through the instance. The chain needs
        // startIPPServer to have built a server, so it requires a non-null context.
        devManager.getDeviceManager().getIppDevice().setEventReportListener(new FridgeOperation());
        return devManager;
    }


    public DeviceManager getDevManager() {
        return devManager;
    }

    public void initIppServer(IppDeviceOnlineListener listener) {
        ippDevice = devManager.getIppDevice();
        registerDevicOnLineListener(listener);
    }

    /**
     * If the server is not cached yet, the listener is not stored at all. Otherwise only the most
     * recent listener is kept for unRegisterDevicOnLineListener.
     */
    public void registerDevicOnLineListener(IppDeviceOnlineListener listener) {
        if (ippDevice != null) {
            this.ippOnlineListener = listener;
            ippDevice.registerDevicOnLineListener(listener);
        }
    }

    public void unRegisterDevicOnLineListener() {
        if (ippDevice != null && ippOnlineListener != null) {
            ippDevice.unRegisterDevicOnLineListener(ippOnlineListener);
        }
    }

    public void release() {
        devManager.stopIPPServer(context);
    }

    /**
     * Returns true only when the native call returns 0. The result comes back only after a fixed
     * five-second wait, so this blocks its calling thread. It also needs initIppServer to have
     * cached the server.
     */
    public boolean setFrigeratorWIFI(int deviceId, String ssid, String password) {
        LogUtils.d(TAG, deviceId + ":dddd：");
        // 设备ID无效时直接返回
        if (deviceId == -1) {
            return false;
        }
        int num = 0;
        while (deviceId == -1) {
            if (num >= 12) {
                break;
            }
            num++;
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
            }
        }
        LogUtils.d(TAG, "device不是空");
        // The lookup reads the server's own id map, which onDeviceAdd fills. An id that has not
        // been reported yet gives null, so the method returns false.
        device = ippDevice.getDevice(deviceId);
        LogUtils.d(TAG, "获取device");
        LogUtils.d(TAG, "====device==" + device);
        if (device == null) {
            return false;
        }
        LogUtils.d(TAG, "获取device后device不为空");
        int netRet = IppCoreJni.fnSetWIFISSIDAndPassword(deviceId, ssid, password);
        LogUtils.d(TAG, "获取device后设置WIFI密码-->" + netRet);
        // Sleeps five times for one second each, whatever netRet is. An interrupt only cuts that
        // one sleep short, and the loop keeps counting down.
        int count = 5;
        while (count != 0) {
            count--;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        LogUtils.d(TAG, "设置wifi入网后返回值：" + netRet);
        LogUtils.d(TAG, "设置wifi入网后deviceID重置：" + -1);
        return netRet == 0;
    }

}
