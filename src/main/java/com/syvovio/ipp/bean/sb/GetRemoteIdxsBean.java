/*
 * Holds a list of strings, read through getData; it has no setter.
 */
package com.syvovio.ipp.bean.sb;

import java.util.List;

import java.util.List;

public class GetRemoteIdxsBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
