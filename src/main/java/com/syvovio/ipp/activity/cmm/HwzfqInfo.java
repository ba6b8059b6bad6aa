package com.syvovio.ipp.activity.cmm;

public class HwzfqInfo {
    private int type;
    private String index;

    public int getType() {
        return type;
    }

    public String getIndex() {
        return index;
    }
}
