package com.syvovio.ipp.bean.sb;

public class CustomKeysEntity {
    private int duty;
    private int type;

    public void setDuty(int duty) {
        this.duty = duty;
    }

    public void setType(int type) {
        this.type = type;
    }
}
