/* Stand-in for the appliance library "smartpipp" (the first commit's SmartPJni.java, whose methods
 * are native, is left out of the build). It talks to no appliance: it keeps the appliances it is
 * told to listen to, reports them online once the manager server runs, and answers a command sent
 * to an online appliance with that appliance's acknowledgement, the command itself. A water heater
 * (frames of 32 hex digits from "0801": chars 6-7 "02" sets, "04" asks; chars 10-11 say what: "01"
 * power, "12" mode, "04" temperature; the last two digits are the value) keeps its power, mode and
 * temperature and answers with its status frame (power at char 19, mode at 20-21, temperature at
 * 30-31). */
package com.syvovio.smartp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
    /** Each water heater's power, mode and temperature, by serial number. */
    private final Map<String, int[]> heaters = new HashMap<String, int[]>();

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
        if (managerRunning) {
            return 0; // already running: its appliances were reported as they came online
        }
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
        final DeviceListener listener = mDeviceListener;
        if (listener != null) {
            // the appliance answers later, on the library's own thread
            final Device to = device;
            final byte[] answer = heater(device, new String(request));
            new Thread(new Runnable() {
                public void run() {
                    listener.onCommandReceived(to, answer);
                }
            }, "smartp-answer").start();
        }
        return 0;
    }

    /** A water heater's status frame after this command; any other command comes back as it is. */
    private byte[] heater(Device device, String frame) {
        if (!frame.matches("0801[0-9a-f]{28}")) {
            return frame.getBytes();
        }
        int[] heater = heaters.get(device.sn);
        if (heater == null) {
            heater = new int[] {0, 1, 40};
            heaters.put(device.sn, heater);
        }
        if (frame.startsWith("02", 6)) {
            int value = Integer.parseInt(frame.substring(30), 16);
            String what = frame.substring(10, 12);
            heater["01".equals(what) ? 0 : "12".equals(what) ? 1 : 2] = value;
        }
        return String.format("080100030000030f190%x%02x00040000%02x", heater[0], heater[1], heater[2]).getBytes();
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
