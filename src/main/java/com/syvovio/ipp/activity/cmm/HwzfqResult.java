/*
 * Reply holder with a code string and a list of HwzfqInfo entries under infraredlist, read through
 * getters only.
 */
package com.syvovio.ipp.activity.cmm;

import java.util.List;

import java.util.List;

public class HwzfqResult {
    private List<HwzfqInfo> infraredlist;
    private String code;

    public List<HwzfqInfo> getInfraredlist() {
        return infraredlist;
    }

    public String getCode() {
        return code;
    }
}
