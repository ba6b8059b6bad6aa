/*
 * Holds the same data as LinkerUpdateResult, but with its own public code and reason fields
 * instead of a base class.
 */
package com.syvovio.ipp.activity.suit.bean;

public class LinkerUpdateResultTestEnvironment {
    private LinkerUpdateInfo data;
    public String code;
    public String reason;

    public LinkerUpdateInfo getData() {
        return data;
    }

    public void setData(LinkerUpdateInfo data) {
        this.data = data;
    }
}
