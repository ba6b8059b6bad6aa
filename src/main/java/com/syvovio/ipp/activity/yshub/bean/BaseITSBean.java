package com.syvovio.ipp.activity.yshub.bean;

public class BaseITSBean {
    private String imgSrcId;
    private String name;
    private String checked;

    public String getImgSrcId() {
        return imgSrcId;
    }

    public String getName() {
        return name;
    }

    public String isChecked() {
        return checked;
    }
}
