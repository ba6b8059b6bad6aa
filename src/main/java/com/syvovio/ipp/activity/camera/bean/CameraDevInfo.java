package com.syvovio.ipp.activity.camera.bean;

/** A camera's settings as the camera cloud returns them: code ("200" = success) and data. */
public class CameraDevInfo {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /** The settings: defence is 1 while the camera watches for motion. */
    public static class DataBean {
        private int defence;

        public int getDefence() {
            return defence;
        }
    }
}
