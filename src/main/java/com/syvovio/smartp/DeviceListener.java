package com.syvovio.smartp;

/**
 * Receives the appliances SmartPJni serves: when one comes online or goes, and what it sends.
 */
public interface DeviceListener {
    void onCommandReceived(Device device, byte[] data);

    void onDeviceAdd(Device device);

    void onDeviceRemove(Device device);
}
