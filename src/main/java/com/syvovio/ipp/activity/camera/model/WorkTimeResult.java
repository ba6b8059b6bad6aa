/*
 * A response holding a code string and a WorkTimeInfo; both can be read but not set here.
 */
package com.syvovio.ipp.activity.camera.model;

public class WorkTimeResult {
    private WorkTimeInfo timeinfo;
    private String code;

    public WorkTimeInfo getTimeinfo() {
        return timeinfo;
    }

    public String getCode() {
        return code;
    }
}
