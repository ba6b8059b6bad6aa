package com.syvovio.ipp.activity.yshub.bean;

/** A switchable list row: picture, text, whether it is checked and whether it can be switched. */
public class BaseITSBean {
    private int imgSrcId;
    private String name;
    private boolean checked;
    private boolean enable;

    public BaseITSBean(int imgSrcId, String name, boolean checked, boolean enable) {
        this.imgSrcId = imgSrcId;
        this.name = name;
        this.checked = checked;
        this.enable = enable;
    }

    public int getImgSrcId() {
        return imgSrcId;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }
}
