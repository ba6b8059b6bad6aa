/*
 * Mutable colour setting used as DevStatus.Msg's color, holding brightness, red, green, blue and
 * tmp as plain ints. The setters store values as given with no range checks, so any limits must be
 * kept by the caller.
 */
package com.syvovio.ipp.activity.cmm;

public class XddColourInfo {
    private int bri;
    private int red;
    private int green;
    private int blue;
    private int tmp;

    public int getBri() {
        return bri;
    }

    public void setBri(int bri) {
        this.bri = bri;
    }

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public int getGreen() {
        return green;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public int getBlue() {
        return blue;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public int getTmp() {
        return tmp;
    }

    public void setTmp(int tmp) {
        this.tmp = tmp;
    }
}
