package com.syvovio.ipp.activity.yshub.bean;

import java.util.List;

/** The detectors of an alarm hub, as the camera cloud lists them. */
public class DetectorListBean {
    private String code;
    private List<DetectorBean> data;

    public String getCode() {
        return code;
    }

    public List<DetectorBean> getData() {
        return data;
    }
}
