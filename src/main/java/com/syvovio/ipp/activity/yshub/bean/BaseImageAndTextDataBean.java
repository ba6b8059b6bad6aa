package com.syvovio.ipp.activity.yshub.bean;

public class BaseImageAndTextDataBean {
    private String imgSrcId;
    private String name;
    private String active;

    public String getImgSrcId() {
        return imgSrcId;
    }

    public String getName() {
        return name;
    }

    public String isActive() {
        return active;
    }
}
