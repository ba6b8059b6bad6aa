package com.syvovio.ipp.activity.yshub.bean;

/** A grid cell: a picture, its text and whether it shows as active. */
public class BaseImageAndTextDataBean {
    private int imgSrcId;
    private String name;
    private boolean active;

    public BaseImageAndTextDataBean(int imgSrcId, String name, boolean active) {
        this.imgSrcId = imgSrcId;
        this.name = name;
        this.active = active;
    }

    public int getImgSrcId() {
        return imgSrcId;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }
}
