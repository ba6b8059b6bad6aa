/*
 * Holds a reply code and a camera string, both readable but never set in code.
 */
package com.syvovio.ipp.activity.camera.bean;

public class ResCameraInfo {
    private String code;
    private String camera;

    public String getCode() {
        return code;
    }

    public String getCamera() {
        return camera;
    }
}
