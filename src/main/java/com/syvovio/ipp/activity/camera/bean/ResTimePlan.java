/*
 * Pairs a reply code with the CameraTimePlan it carries, which stays null when parsing does not
 * fill it.
 */
package com.syvovio.ipp.activity.camera.bean;

public class ResTimePlan {
    private String code;
    private CameraTimePlan data;

    public String getCode() {
        return code;
    }

    public CameraTimePlan getData() {
        return data;
    }
}
