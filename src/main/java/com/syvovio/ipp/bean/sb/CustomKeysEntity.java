package com.syvovio.ipp.bean.sb;

/** A key code sent to the infrared hub: the code, its duty cycle and type. */
public class CustomKeysEntity {
    private String data;
    private int duty;
    private int type;

    public void setData(String data) {
        this.data = data;
    }

    public void setDuty(int duty) {
        this.duty = duty;
    }

    public void setType(int type) {
        this.type = type;
    }
}
