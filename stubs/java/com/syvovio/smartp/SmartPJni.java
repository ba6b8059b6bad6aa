/* Stand-in for the appliance library "smartpipp" (the first commit's SmartPJni.java, whose methods
 * are native, is left out of the build). It talks to no appliance: it keeps the appliances it is
 * told to listen to, reports them online once the manager server runs, and answers a command sent
 * to an online appliance with that appliance's acknowledgement, the command itself. */
package com.syvovio.smartp;

import java.util.ArrayList;
import java.util.List;

public class SmartPJni {
    private long handle;
    private MqttEventListener mqttEventListener;

    private DeviceListener mDeviceListener;

    private static SmartPJni mJni;
    private static long nextHandle = 1;

    private final List<Device> listened = new ArrayList<Device>();
    private boolean managerRunning;
    private boolean deviceRunning;
    private byte[] lastStatus;

    public static SmartPJni getInstance() {
        if (mJni == null)
            mJni = new SmartPJni();
        return mJni;
    }

    private SmartPJni() {
        handle = smartPCreate();
    }

    public void setDeviceListener(DeviceListener listener) {
        mDeviceListener = listener;
    }

    public void setMqttEventListener(MqttEventListener listener) {
        mqttEventListener = listener;
    }

    public synchronized long smartPCreate() {
        return nextHandle++;
    }

    public void smartPDestroy(long handle) {
    }

    public void protocolRegister(long protocol) {
    }

    public void protocolUnregister(long protocol) {
    }

    public void mqttSetDeviceParam(String deviceName, String username, boolean useHttps, String password) {
    }

    public void loadMqtt(String mqttHost, int port, String user, String password) {
    }

    public void loadLan() {
    }

    public synchronized int managerStartServer(String addr) {
        managerRunning = true;
        for (Device d : listened) {
            if (mDeviceListener != null) {
                mDeviceListener.onDeviceAdd(d);
            }
        }
        return 0;
    }

    public synchronized int managerStopServer() {
        if (managerRunning && mDeviceListener != null) {
            for (Device d : listened) {
                mDeviceListener.onDeviceRemove(d);
            }
        }
        managerRunning = false;
        return 0;
    }

    private Device find(String name) {
        for (Device d : listened) {
            if (d.name != null && d.name.equals(name)) {
                return d;
            }
        }
        return null;
    }

    public synchronized void managerAddListenDevice(String deviceName) {
        if (find(deviceName) != null) {
            return;
        }
        Device d = new Device();
        d.name = deviceName;
        d.sn = deviceName;
        listened.add(d);
        if (managerRunning && mDeviceListener != null) {
            mDeviceListener.onDeviceAdd(d);
        }
    }

    public synchronized void managerRemoveListenDevice(String deviceName) {
        Device d = find(deviceName);
        if (d != null) {
            listened.remove(d);
            if (managerRunning && mDeviceListener != null) {
                mDeviceListener.onDeviceRemove(d);
            }
        }
    }

    /** 0 when the appliance is online and took the command; -1 otherwise. */
    public synchronized int managerSendCommand(Device device, byte[] request) {
        if (!managerRunning || device == null || !listened.contains(device)) {
            return -1;
        }
        if (mDeviceListener != null) {
            mDeviceListener.onCommandReceived(device, request);
        }
        return 0;
    }

    /** Copies the appliance's answer into response; its length, or -1. */
    public synchronized int managerSendCommandReceived(Device device, byte[] request, byte[] response, int timeout) {
        if (!managerRunning || device == null || !listened.contains(device)) {
            return -1;
        }
        int n = Math.min(request.length, response.length);
        System.arraycopy(request, 0, response, 0, n);
        return n;
    }

    public synchronized int deviceStartServer(String addr) {
        deviceRunning = true;
        return 0;
    }

    public synchronized int deviceSendStatus(byte[] status) {
        if (!deviceRunning) {
            return -1;
        }
        lastStatus = status;
        return 0;
    }

    public synchronized int deviceStopServer() {
        deviceRunning = false;
        return 0;
    }
}
