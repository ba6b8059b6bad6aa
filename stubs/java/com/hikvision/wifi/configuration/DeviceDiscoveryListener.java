/* Stand-in for the camera Wi-Fi configuration SDK (a device; not served): hears cameras found and lost
 * during configuration. */
package com.hikvision.wifi.configuration;

public interface DeviceDiscoveryListener {
    void onDeviceFound(DeviceInfo deviceInfo);

    void onDeviceLost(DeviceInfo deviceInfo);

    void onError(String errorMessage, int errorCode);
}
