/* Stand-in for the camera cloud SDK (a device service; not served): what a device probe found, or why it failed. */
package com.videogo.openapi.bean;

import com.videogo.exception.BaseException;

public class EZProbeDeviceInfoResult {

    private final EZProbeDeviceInfo probeDeviceInfo;
    private final BaseException baseException;

    public EZProbeDeviceInfoResult(EZProbeDeviceInfo probeDeviceInfo, BaseException baseException) {
        this.probeDeviceInfo = probeDeviceInfo;
        this.baseException = baseException;
    }

    public EZProbeDeviceInfo getEZProbeDeviceInfo() {
        return probeDeviceInfo;
    }

    public BaseException getBaseException() {
        return baseException;
    }
}
