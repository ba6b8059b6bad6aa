package com.syvovio.ipp.activity.fzlock.bean;

public class FzRecordContentInfo {
    private long createTime;
    private String context;

    public long getCreateTime() {
        return createTime;
    }

    public String getContext() {
        return context;
    }
}
