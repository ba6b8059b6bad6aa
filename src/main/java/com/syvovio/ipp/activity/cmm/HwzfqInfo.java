/*
 * Holds two integers, type and index, read through getters only.
 */
package com.syvovio.ipp.activity.cmm;

public class HwzfqInfo {
    private int type;
    private int index;

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }
}
