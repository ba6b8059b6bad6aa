/* Stand-in for the camera cloud SDK (a device service; not served): a recording in the device's storage, from its start to its stop time. */
package com.videogo.openapi.bean;

import java.util.Calendar;

public class EZDeviceRecordFile {

    private Calendar startTime;
    private Calendar stopTime;

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getStopTime() {
        return stopTime;
    }

    public void setStopTime(Calendar stopTime) {
        this.stopTime = stopTime;
    }
}
