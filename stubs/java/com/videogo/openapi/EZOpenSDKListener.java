/* Stand-in for the camera cloud SDK (a device service; not served): its callbacks. */
package com.videogo.openapi;

public class EZOpenSDKListener {

    public interface EZStandardFlowCallback {
        void onStandardFlowCallback(int type, byte[] buffer, int size);
    }

    public abstract static class EZStartConfigWifiCallback {
        public abstract void onStartConfigWifiCallback(String deviceSerial, EZConstants.EZWifiConfigStatus status);
    }
}
