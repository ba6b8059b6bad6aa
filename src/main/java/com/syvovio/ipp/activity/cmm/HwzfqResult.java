package com.syvovio.ipp.activity.cmm;

import java.util.List;

import java.util.List;

public class HwzfqResult {
    private List infraredlist;
    private String code;

    public List getInfraredlist() {
        return infraredlist;
    }

    public String getCode() {
        return code;
    }
}
