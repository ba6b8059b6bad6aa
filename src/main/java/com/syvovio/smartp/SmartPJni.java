/*
 * Wraps a native library loaded when the class initializes. One lazily created instance takes a
 * native handle from smartPCreate and passes it to smartPDestroy on finalization. The listener
 * setters only store references, and native methods do the rest: registering protocols, loading
 * MQTT or LAN transports, and running manager-side and device-side servers.
 */
package com.syvovio.smartp;

public class SmartPJni {
    static {
        // If the library cannot be found, UnsatisfiedLinkError is thrown when the class
        // initializes, before any member can be used.
        System.loadLibrary("smartpipp");
    }
    private long handle;
    private MqttEventListener mqttEventListener;

    private DeviceListener mDeviceListener;

    private static SmartPJni mJni;

    public static SmartPJni getInstance() {
        if (mJni == null)
            mJni = new SmartPJni();
        return mJni;
    }

    private SmartPJni() {
        handle = smartPCreate();
    }

    @Override
    protected void finalize() throws Throwable {
        // Because the static mJni keeps the singleton reachable, this runs only if that reference
        // is lost, never as a direct call from user code.
        smartPDestroy(handle);

        super.finalize();
    }

    public void setDeviceListener(DeviceListener listener) {
        mDeviceListener = listener;
    }

    public void setMqttEventListener(MqttEventListener listener) {
        mqttEventListener = listener;
    }

    public native long smartPCreate();

    public native void smartPDestroy(long handle);

    public native void protocolRegister(long protocol);

    public native void protocolUnregister(long protocol);
    public native void mqttSetDeviceParam(String deviceName, String username, boolean useHttps, String password);
    public native void loadMqtt(String mqttHost, int port, String user, String password);

    public native void loadLan();

    public native int managerStartServer(String addr);

    public native int managerStopServer();

    public native void managerAddListenDevice(String deviceName);

    public native void managerRemoveListenDevice(String deviceName);

    public native int managerSendCommand(Device device, byte[] request);

    public native int managerSendCommandReceived(Device device, byte[] request, byte[] response, int timeout);

    public native int deviceStartServer(String addr);

    public native int deviceSendStatus(byte[] status);

    public native int deviceStopServer();
}
