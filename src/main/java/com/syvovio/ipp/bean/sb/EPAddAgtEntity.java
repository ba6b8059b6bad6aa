package com.syvovio.ipp.bean.sb;

/** Result of adding a device to the infrared hub: code 0 when it was added. */
public class EPAddAgtEntity {
    private int code;

    public int getCode() {
        return code;
    }
}
