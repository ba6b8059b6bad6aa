/*
 * Serializable reply holder with a code string and a list of plain Object entries, so callers must
 * cast each item themselves.
 */
package com.syvovio.ipp.activity.cmm;

import java.util.List;

import java.io.Serializable;

public class LockerRecorderResult implements Serializable {
    private List<Object> lockedMsglist;
    private String code;

    public List<Object> getLockedMsglist() {
        return lockedMsglist;
    }

    public String getCode() {
        return code;
    }
}
