/*
 * Holds a display width and height; the width has only a setter, and the height has both.
 */
package com.syvovio.ipp.bean;

public class PhoneInfoBean {
    private int disWidth;
    private int disHeight;

    public void setDisWidth(int disWidth) {
        this.disWidth = disWidth;
    }

    public int getDisHeight() {
        return disHeight;
    }

    public void setDisHeight(int disHeight) {
        this.disHeight = disHeight;
    }
}
