/*
 * Process-wide singleton that owns one IPPServer and passes listener registration on to it, along
 * with synchronized conflict and logout flags. Callers get the instance from getDeviceManager and
 * then call startIPPServer so the server exists. Until then the add, remove and register methods
 * silently do nothing. getIppDevice(String) has no such guard and needs the server to exist.
 */
package com.syvovio.ipp.activity.fridge;

import android.content.Context;
import android.os.HandlerThread;

import com.syvovio.ipp.activity.fridge.softap.IPPConnectListener;
import com.syvovio.ipp.activity.fridge.softap.IPPServer;
import com.syvovio.ipp.activity.fridge.softap.IppDeviceOnlineListener;
import com.syvovio.ippmodel.IppDevice;

/**
 * 设备工具类
 */
public class DeviceManager {

    private static final String HANDLER_THREAD_NAME = "DEV_MANAGER_HANDLER";
    private static final String TAG = "DeviceManager";
    /**
     * Created lazily in getDeviceManager; that static method is synchronized, so two threads
     * cannot each build their own instance.
     */
    private static DeviceManager devManager;
    private Context context;
    private IPPServer ippDevice;
    private HandlerThread devHandlerThread;
    private boolean isInited = false;
    private boolean hasConflicted = false;
    private boolean hasLogout = false;
    private String userID;


    private DeviceManager() {
        // The handler thread starts as soon as the singleton is built, and this class never quits
        // it.
        devHandlerThread = new HandlerThread(HANDLER_THREAD_NAME);
        devHandlerThread.start();

    }

    public static synchronized DeviceManager getDeviceManager() {
        if (null == devManager) {
            devManager = new DeviceManager();
        }
        return devManager;
    }

    /**
     * 初始化
     */
    public void initDeviceManager(Context con) {
        this.context = con;
    }

    public void release() {
        context = null;
    }

    /**
     * Flag reads and writes share the instance lock, so a value set on one thread is visible to
     * other threads.
     */
    public synchronized boolean hasConflicted() {
        return hasConflicted;
    }

    public synchronized void setConflicted(boolean hasConflicted) {
        this.hasConflicted = hasConflicted;
    }

    public synchronized boolean hasLogout() {
        return hasLogout;
    }

    public synchronized void setLogout(boolean hasLogout) {
        this.hasLogout = hasLogout;
    }

    public IPPServer getIppDevice() {
        return ippDevice;
    }


    /**
     * A null context keeps any earlier server. Each non-null call builds a new IPPServer, which
     * binds the core service at once, and replaces the reference.
     */
    public void startIPPServer(Context context) {

        if (context != null) {
            ippDevice = new IPPServer(context);
        }

    }

    public void addIPPConnectListener(IPPConnectListener ippSoftap) {
        if (ippDevice != null)
            ippDevice.addConnectListener(ippSoftap);
    }

    public void removeIPPConnectListener(IPPConnectListener ippSoftap) {
        if (ippDevice != null)
            ippDevice.removeConnectListener(ippSoftap);
    }


    public void registerIPPDeviceOnlineListener(IppDeviceOnlineListener ippOnlineListener) {
        if (ippDevice != null) {
            ippDevice.registerDevicOnLineListener(ippOnlineListener);
        }

    }

    /**
     * Unlike the other forwarding methods, this one has no null check, so startIPPServer must have
     * run first. The lookup goes through the server's bound core service.
     */
    public IppDevice getIppDevice(String uuid) {
        return ippDevice.getDeviceBySn(uuid);
    }

    public void unRegisterIPPDeviceOnlineListener(IppDeviceOnlineListener ippOnlineListener) {
        if (ippDevice != null) {
            ippDevice.unRegisterDevicOnLineListener(ippOnlineListener);
        }

    }

    /**
     * Only unbinds the service connection. The server reference stays set, so later forwarding
     * calls still reach it.
     */
    public void stopIPPServer(Context context) {
        if (ippDevice != null)
            ippDevice.unBindService(context);

    }
}
