/* Stand-in for the camera cloud SDK (a device service; not served): its constants. */
package com.videogo.openapi;

public class EZConstants {

    public enum EZPTZAction { EZPTZActionSTART, EZPTZActionSTOP }

    public enum EZPTZCommand { EZPTZCommandUp, EZPTZCommandDown, EZPTZCommandLeft, EZPTZCommandRight }

    public enum EZVideoLevel {
        VIDEO_LEVEL_FLUNET(0), VIDEO_LEVEL_BALANCED(1), VIDEO_LEVEL_HD(2);

        private final int videoLevel;

        EZVideoLevel(int videoLevel) {
            this.videoLevel = videoLevel;
        }

        public int getVideoLevel() {
            return videoLevel;
        }
    }

    public enum EZWifiConfigStatus { DEVICE_WIFI_CONNECTING, DEVICE_WIFI_CONNECTED, DEVICE_PLATFORM_REGISTED }

    public enum EZWiFiConfigMode { EZWiFiConfigSmart, EZWiFiConfigWave }

    public enum EZDefenceStatus { EZDefence_IPC_CLOSE, EZDefence_IPC_OPEN }

    public enum EZAlarmStatus { EZAlarmStatusUnRead, EZAlarmStatusRead }
}
